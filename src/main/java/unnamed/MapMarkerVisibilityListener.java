/*
 * Shows or hides a map marker around its animation. A marker in the open state is made visible
 * when the animation starts, and one that is not open is removed from layout when it ends. Clicks
 * are disabled in between.
 */
package unnamed;

import android.animation.Animator;
import android.view.View;

import com.fennovo.views.MapMarkerView;

public class MapMarkerVisibilityListener implements Animator.AnimatorListener {

	final MapMarkerView marker;

	public MapMarkerVisibilityListener(MapMarkerView marker) {
		this.marker = marker;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		if(MapMarkerView.isOpenState(marker)) marker.setVisibility(View.VISIBLE);
		marker.setClickable(false);
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		if(!MapMarkerView.isOpenState(marker)) marker.setVisibility(View.GONE);
		marker.setClickable(true);
	}

	@Override
	public void onAnimationCancel(Animator animation) {}

	@Override
	public void onAnimationRepeat(Animator animation) {}
}
