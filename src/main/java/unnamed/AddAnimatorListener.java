/*
 * Reports the end of one row's slide-in back to SlideRemoveAnimator. When the animation ends it
 * dispatches the add as finished, takes the holder out of the animator's running adds and asks the
 * animator to check whether every animation is done.
 */
package unnamed;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class AddAnimatorListener extends ViewPropertyAnimatorListenerAdapter {
    final SlideRemoveAnimator animator;
    final RecyclerView.ViewHolder holder;

    AddAnimatorListener(SlideRemoveAnimator animator, RecyclerView.ViewHolder holder) {
        this.animator = animator;
        this.holder = holder;
    }

    @Override
    public void onAnimationCancel(View view) {
        // A cancelled slide-in snaps the view back to its resting position, so the row is not left
        // partly off-screen.
        ViewCompat.setTranslationX(view, 0f);
    }

    @Override
    public void onAnimationEnd(View view) {
        animator.dispatchAddFinished(holder);
        animator.addAnimations.remove(holder);
        animator.dispatchWhenIdle();
    }
}
