/*
 * Applies the same size blend as the expand listener. The marker shrinks only because the animated
 * fraction runs downward.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.fennovo.views.MapMarkerView;

public class MarkerShrinkUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final MapMarkerView marker;

    public MarkerShrinkUpdateListener(MapMarkerView aMarker) {
        marker = aMarker;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (marker.getLayoutParams() != null) {
            float animValue = (Float) animation.getAnimatedValue();

            // Same as the expand case: icon + (current − icon) × fraction. Icon 40, current 200
            // and fraction 0.25 give 80.
            marker.getLayoutParams().width = (int) ((MapMarkerView.getCurrentWidth(marker) - MapMarkerView.getIconWidth(marker)) * animValue) + MapMarkerView.getIconWidth(marker);
            marker.getLayoutParams().height = (int) ((MapMarkerView.getCurrentHeight(marker) - MapMarkerView.getIconHeight(marker)) * animValue) + MapMarkerView.getIconHeight(marker);
            // The layout params are edited in place, so requestLayout is needed to re-measure the
            // marker.
            marker.requestLayout();
            marker.invalidate();
        }
    }
}
