/*
 * Both end and cancel lead to clear, which nulls the overlay's shared rotationAnimator field only
 * if it still points at the finished animator.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Clears the overlay's rotation animator once it ends or is cancelled, so the compass may rotate
 * the map directly again.
 */
class RotationAnimatorListener extends AnimatorListenerAdapter {

    final UserLocationOverlay overlay;

    RotationAnimatorListener(UserLocationOverlay overlay) {
        this.overlay = overlay;
    }

    /**
     * Android calls end after cancel as well; the identity check makes the second clear a no-op.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
        clear(animation);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        clear(animation);
    }

    private void clear(Animator animation) {
        // A newer animation may already have replaced this one.
        if (overlay.rotationAnimator == animation) {
            overlay.rotationAnimator = null;
        }
    }
}
