package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class MoveAnimatorListener extends AnimatorEndListener {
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
        animator.dispatchWhenIdle();
    }

    @Override
    public void onAnimationCancel(View view) {
        if (deltaX != 0) {
            ViewAnimCompat.setTranslationX(view, 0);
        }
        if (deltaY != 0) {
            ViewAnimCompat.setTranslationY(view, 0);
        }
    }

}
