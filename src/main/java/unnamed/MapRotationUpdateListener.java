/*
 * On each frame of a map-rotation animation, applies the animated angle as the overlay's map
 * orientation and passes the same angle to the overlay's tracking listener, if one is set.
 */
package unnamed;

import android.animation.ValueAnimator;

class MapRotationUpdateListener implements ValueAnimator.AnimatorUpdateListener {

	final UserLocationOverlay overlay;

	MapRotationUpdateListener(UserLocationOverlay overlay) {
		this.overlay = overlay;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		overlay.mapView.setMapOrientation(((float) animation.getAnimatedValue()));
		if (overlay.trackingListener != null) {
			overlay.trackingListener.onHeadingChanged(((float) animation
					.getAnimatedValue()));
		}
	}
}
