/*
 * Starts every queued add animation of the given SlideItemAnimator, then clears its additionsToRun
 * list so the batch cannot start twice.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

class AddAnimationsRunner implements Runnable {
    final SlideItemAnimator animator;

    AddAnimationsRunner(SlideItemAnimator animator) {
        this.animator = animator;
    }

    @Override
    public void run() {
        for (RecyclerView.ViewHolder holder: animator.additionsToRun) {
            animator.animateAddImpl(holder);
        }
        animator.additionsToRun.clear();
    }
}
