/*
 * Follows one holder's move animation in SlideItemAnimator. When the move ends, it reports the
 * move finished and drops the holder from moveAnimations. When the move is cancelled, it resets
 * the translated axes.
 */
package unnamed;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class MoveAnimatorListener extends ViewPropertyAnimatorListenerAdapter {
    final SlideItemAnimator animator;
    final int deltaX;
    final int deltaY;
    final RecyclerView.ViewHolder holder;

    MoveAnimatorListener(SlideItemAnimator animator, int deltaX, int deltaY, RecyclerView.ViewHolder holder) {
        this.animator = animator;
        this.deltaX = deltaX;
        this.deltaY = deltaY;
        this.holder = holder;
    }

    @Override
    public void onAnimationEnd(View view) {
        animator.dispatchMoveFinished(holder);
        animator.moveAnimations.remove(holder);
        // This runs after the removal, so the last finished animation lets dispatchWhenIdle report
        // that all animations are finished.
        animator.dispatchWhenIdle();
    }

    @Override
    public void onAnimationCancel(View view) {
        // Only the axes that moved were translated, so only those are reset to 0.
        if (deltaX != 0) {
            ViewCompat.setTranslationX(view, 0);
        }
        if (deltaY != 0) {
            ViewCompat.setTranslationY(view, 0);
        }
    }

}
