/*
 * Sets a marker's visibility around an animation. At the start it shows the marker only if it is
 * in the open state. At the end it hides the marker, resets its alpha to 1 and makes it
 * unclickable, whatever the state.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import com.fennovo.views.MapMarkerView;

public class MarkerAnimationListener implements Animator.AnimatorListener {

    final MapMarkerView marker;

    public MarkerAnimationListener(MapMarkerView aMarker) {
        marker = aMarker;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (MapMarkerView.isOpenState(marker)) {
            marker.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        marker.setVisibility(View.GONE);
        // A zero-length animator sets alpha back to full, so the next showing starts opaque. The
        // marker is already GONE, so the change is not seen.
        ObjectAnimator.ofFloat(marker, "alpha", 1.0f).setDuration(0).start();
        marker.setClickable(false);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Do nothing.
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        // Do nothing.
    }
}
