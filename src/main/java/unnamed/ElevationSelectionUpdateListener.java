/*
 * On each frame of the selection animator, passes the animated x value to the profile view, so the
 * selected point follows the indicator.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.fennovo.views.ElevationProfileView;

class ElevationSelectionUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final ElevationProfileGestureListener owner;

    ElevationSelectionUpdateListener(ElevationProfileGestureListener anOwner) {
        owner = anOwner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // The cast holds because the animator is built with ObjectAnimator.ofFloat.
        ElevationProfileView.updateGeoPoint(owner.view, (Float) animator.getAnimatedValue());
    }
}
