/*
 * Finishes one row's slide-out for SlideRemoveAnimator. When the animation ends, it sets the view
 * a full list width to the left, reports the removal finished, takes the holder out of the
 * animator's running removals and asks the animator to check whether all animations are done.
 */
package unnamed;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class RemoveAnimatorListener extends ViewPropertyAnimatorListenerAdapter {
    final SlideRemoveAnimator animator;
    final RecyclerView.ViewHolder holder;

    RemoveAnimatorListener(SlideRemoveAnimator animator, RecyclerView.ViewHolder holder) {
        this.animator = animator;
        this.holder = holder;
    }

    @Override
    public void onAnimationEnd(View view) {
        ViewCompat.setTranslationX(view, -animator.recyclerView.getWidth());
        animator.dispatchRemoveFinished(holder);
        animator.removeAnimations.remove(holder);
        animator.dispatchWhenIdle();
    }
}
