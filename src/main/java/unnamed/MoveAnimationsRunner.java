/*
 * Starts every queued move of the given SlideItemAnimator with its recorded coordinates, then
 * clears movesToRun so no move starts twice.
 */
package unnamed;

class MoveAnimationsRunner implements Runnable {
    final SlideItemAnimator animator;

    MoveAnimationsRunner(SlideItemAnimator animator) {
        this.animator = animator;
    }

    @Override
    public void run() {
        for (MoveInfo moveInfo: animator.movesToRun) {
            animator.animateMoveImpl(moveInfo.holder, moveInfo.fromX, moveInfo.fromY, moveInfo.toX, moveInfo.toY);
        }
        animator.movesToRun.clear();
    }
}
