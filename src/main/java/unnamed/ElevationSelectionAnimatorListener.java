/*
 * Both end and cancel go to clear, which reads and resets the animator through
 * ElevationProfileView's static accessors on the owner's view. A cancelled Animator also reports
 * its end, so clear can run twice for it; the identity check makes the second call do nothing.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.fennovo.views.ElevationProfileView;

/**
 * Clears the view's selection animator once it ends or is cancelled, so that small drags move the
 * selection again.
 */
class ElevationSelectionAnimatorListener extends AnimatorListenerAdapter {

    final ElevationProfileGestureListener owner;

    ElevationSelectionAnimatorListener(ElevationProfileGestureListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        clear(animation);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        clear(animation);
    }

    private void clear(Animator animation) {
        // A newer touch may already have started another animator.
        if (ElevationProfileView.getAnimator(owner.view) == animation) {
            ElevationProfileView.setAnimator(owner.view, null);
        }
    }
}
