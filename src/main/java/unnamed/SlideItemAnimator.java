/*
 * Animates RecyclerView item changes in three staged phases. The animate* calls only record
 * holders in the pending lists, and moves are also translated back to their old spot.
 * runPendingAnimations starts removals at once, moves after the remove duration, and additions
 * after the remove and move durations. The delayed batches are handed to runners through
 * movesToRun and additionsToRun. isRunning checks the running lists together with the delayed
 * batches, and dispatchWhenIdle reports completion once all of them are empty. endAnimation and
 * endAnimations jump items to their final state and dispatch their finish callbacks.
 */
package unnamed;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import java.util.ArrayList;

/**
 * <p>
 * Abstract item animator that queues remove, move and add animations and runs them in order;
 * subclasses provide the add and remove animations.
 * </p>
 *
 */
public abstract class SlideItemAnimator extends SimpleItemAnimator {

    /**
     * These hold holders whose animations are running. animateMoveImpl fills moveAnimations and
     * MoveAnimatorListener empties it; this class only reads and removes from the other two lists.
     */
    protected ArrayList<ViewHolder> removeAnimations = new ArrayList<>();
    protected ArrayList<ViewHolder> addAnimations = new ArrayList<>();
    protected ArrayList<ViewHolder> moveAnimations = new ArrayList<>();

    /**
     * Recorded by animateRemove, animateAdd and animateMove, and emptied by the next
     * runPendingAnimations.
     */
    private ArrayList<ViewHolder> pendingRemovals = new ArrayList<>();
    private ArrayList<ViewHolder> pendingAdditions = new ArrayList<>();
    private ArrayList<MoveInfo> pendingMoves = new ArrayList<>();

    /**
     * Package-private so that AddAnimationsRunner and MoveAnimationsRunner can read and clear them
     * once their delay has passed.
     */
    ArrayList<ViewHolder> additionsToRun = new ArrayList<>();
    ArrayList<MoveInfo> movesToRun = new ArrayList<>();

    protected RecyclerView recyclerView;

    public SlideItemAnimator(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void runPendingAnimations() {
        // The flags are read before any list is cleared, because they decide the delays below.
        boolean removalsPending = !pendingRemovals.isEmpty();
        boolean movesPending = !pendingMoves.isEmpty();
        boolean additionsPending = !pendingAdditions.isEmpty();

        if (removalsPending || movesPending || additionsPending) {

            // first removes
            for (ViewHolder holder: pendingRemovals) {
                animateRemoveImpl(holder);
            }
            pendingRemovals.clear();
            // next moves
            if (movesPending) {
                movesToRun.addAll(pendingMoves);
                pendingMoves.clear();

                Runnable mover = new MoveAnimationsRunner(this);
                // While removals run, the whole move batch waits getRemoveDuration, posted on the
                // first move's view; otherwise the moves start now.
                if (removalsPending) {
                    View view = movesToRun.get(0).holder.itemView;
                    ViewCompat.postOnAnimationDelayed(view, mover, getRemoveDuration());
                }
                else {
                    mover.run();
                }
            }
            // Finally, additions
            if (additionsPending) {
                additionsToRun.addAll(pendingAdditions);
                pendingAdditions.clear();

                Runnable adder = new AddAnimationsRunner(this);
                // Additions start at once only when nothing else is pending. For example, remove
                // and move durations of 120 and 250 ms make additions wait 370 ms.
                if (!removalsPending && !movesPending) {
                    adder.run();
                }
                else {
                    long removeDuration = removalsPending ? getRemoveDuration() : 0;
                    long moveDuration = movesPending ? getMoveDuration() : 0;
                    long totalDelay = removeDuration + moveDuration;
                    View view = additionsToRun.get(0).itemView;
                    ViewCompat.postOnAnimationDelayed(view, adder, totalDelay);
                }
            }
        }
    }

    protected abstract void prepareForAdd(ViewHolder holder);

    @Override
    public boolean animateAdd(final ViewHolder holder) {
        // prepareForAdd runs now, not when the batch starts; returning true tells RecyclerView
        // that runPendingAnimations is needed.
        prepareForAdd(holder);
        pendingAdditions.add(holder);
        return true;
    }

    protected abstract void animateAddImpl(ViewHolder holder);

    @Override
    public boolean animateRemove(final ViewHolder holder) {
        pendingRemovals.add(holder);
        return true;
    }

    protected abstract void animateRemoveImpl(ViewHolder holder);

    @Override
    public boolean animateMove(final ViewHolder holder, int fromX, int fromY,
                               int toX, int toY) {
        final View view = holder.itemView;
        // Example: a move from y=100 to y=40 gives deltaY -60, so the view is translated by +60
        // and still appears at 100. animateMoveImpl later animates it back to 0.
        final int deltaX = toX - fromX;
        final int deltaY = toY - fromY;
        // A zero-distance move is finished at once, and false reports that nothing is pending.
        if (deltaX == 0 && deltaY == 0) {
            dispatchMoveFinished(holder);
            return false;
        }
        if (deltaX != 0) {
            ViewCompat.setTranslationX(view, -deltaX);
        }
        if (deltaY != 0) {
            ViewCompat.setTranslationY(view, -deltaY);
        }
        pendingMoves.add(new MoveInfo(holder, fromX, fromY, toX, toY));
        return true;
    }

    protected void animateMoveImpl(final ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        final View view = holder.itemView;
        final int deltaX = toX - fromX;
        final int deltaY = toY - fromY;
        ViewCompat.animate(view).cancel();
        // Only the moved axes are animated to 0, which undoes animateMove's offset. The listener
        // fires when this move ends or is cancelled.
        if (deltaX != 0) {
            ViewCompat.animate(view).translationX(0);
        }
        if (deltaY != 0) {
            ViewCompat.animate(view).translationY(0);
        }
        ViewCompat.animate(view)
                .setDuration(getMoveDuration())
                .setListener(new MoveAnimatorListener(this, deltaX, deltaY, holder))
                .start();
        // The holder stays tracked until MoveAnimatorListener removes it, which keeps isRunning
        // true meanwhile.
        moveAnimations.add(holder);

    }

    @Override
    public boolean animateChange(ViewHolder oldHolder,
                                 ViewHolder newHolder, int fromLeft, int fromTop, int toLeft,
                                 int toTop) {
        // Changes are not animated: both holders are finished at once, and false reports nothing
        // pending.
        dispatchChangeFinished(oldHolder, true);
        if (newHolder != oldHolder) {
            dispatchChangeFinished(newHolder, false);
        }
        return false;
    }

    @Override
    public void endAnimation(ViewHolder item) {
        final View view = item.itemView;
        ViewCompat.animate(view).cancel();
        // The loop runs backwards so that removing index i does not shift entries not yet visited.
        // Every pending move of the item is finished.
        for (int i = pendingMoves.size() - 1; i >= 0; i--) {
            if (pendingMoves.get(i).holder == item) {
                ViewCompat.setTranslationY(view, 0);
                ViewCompat.setTranslationX(view, 0);
                dispatchMoveFinished(item);
                pendingMoves.remove(i);
            }
        }
        // Each list holding the item gets its finish callback and loses the item. Views are set to
        // full alpha and zero translation, their end state.
        if (pendingRemovals.contains(item)) {
            dispatchRemoveFinished(item);
            pendingRemovals.remove(item);
        }
        if (pendingAdditions.contains(item)) {
            ViewCompat.setAlpha(view, 1);
            dispatchAddFinished(item);
            pendingAdditions.remove(item);
        }
        if (moveAnimations.contains(item)) {
            ViewCompat.setTranslationY(view, 0);
            ViewCompat.setTranslationX(view, 0);
            dispatchMoveFinished(item);
            moveAnimations.remove(item);
        }
        if (removeAnimations.contains(item)) {
            ViewCompat.setAlpha(view, 1);
            dispatchRemoveFinished(item);
            removeAnimations.remove(item);
        }
        if (addAnimations.contains(item)) {
            ViewCompat.setAlpha(view, 1);
            dispatchAddFinished(item);
            addAnimations.remove(item);
        }
        // If this item was the last one running, all animations are reported finished.
        dispatchWhenIdle();
    }

    /**
     * Holders still in the pending lists are not counted; delayed batches that have not started
     * are.
     */
    @Override
    public boolean isRunning() {
        return !moveAnimations.isEmpty()
                || !removeAnimations.isEmpty()
                || !addAnimations.isEmpty()
                || !movesToRun.isEmpty()
                || !additionsToRun.isEmpty();
    }

    protected void dispatchWhenIdle() {
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }

    @Override
    public void endAnimations() {
        // The pending lists are emptied first, and each entry jumps to its end state before its
        // finish callback.
        int count = pendingMoves.size();
        for (int i = count - 1; i >= 0; i--) {
            MoveInfo item = pendingMoves.get(i);
            View view = item.holder.itemView;
            ViewCompat.animate(view).cancel();
            ViewCompat.setTranslationY(view, 0);
            ViewCompat.setTranslationX(view, 0);
            dispatchMoveFinished(item.holder);
            pendingMoves.remove(item);
        }
        count = pendingRemovals.size();
        for (int i = count - 1; i >= 0; i--) {
            ViewHolder item = pendingRemovals.get(i);
            dispatchRemoveFinished(item);
            pendingRemovals.remove(item);
        }
        count = pendingAdditions.size();
        for (int i = count - 1; i >= 0; i--) {
            ViewHolder item = pendingAdditions.get(i);
            ViewCompat.setAlpha(item.itemView, 1);
            dispatchAddFinished(item);
            pendingAdditions.remove(item);
        }

        // With nothing running and no delayed batch left, the method stops here.
        if (!isRunning()) {
            return;
        }

        count = moveAnimations.size();
        for (int i = count - 1; i >= 0; i--) {
            ViewHolder item = moveAnimations.get(i);
            View view = item.itemView;
            ViewCompat.animate(view).cancel();
            ViewCompat.setTranslationY(view, 0);
            ViewCompat.setTranslationX(view, 0);
            dispatchMoveFinished(item);
            moveAnimations.remove(item);
        }
        count = removeAnimations.size();
        for (int i = count - 1; i >= 0; i--) {
            ViewHolder item = removeAnimations.get(i);
            View view = item.itemView;
            ViewCompat.animate(view).cancel();
            ViewCompat.setAlpha(view, 1);
            dispatchRemoveFinished(item);
            removeAnimations.remove(item);
        }
        count = addAnimations.size();
        for (int i = count - 1; i >= 0; i--) {
            ViewHolder item = addAnimations.get(i);
            View view = item.itemView;
            ViewCompat.animate(view).cancel();
            ViewCompat.setAlpha(view, 1);
            dispatchAddFinished(item);
            addAnimations.remove(item);
        }

        // The delayed batches are finished too. Emptying these lists makes runners posted earlier
        // find nothing to start.
        for (MoveInfo item : movesToRun) {
            View view = item.holder.itemView;
            ViewCompat.setTranslationY(view, 0);
            ViewCompat.setTranslationX(view, 0);
            dispatchMoveFinished(item.holder);
        }
        for (ViewHolder item : additionsToRun) {
            ViewCompat.setAlpha(item.itemView, 1);
            dispatchAddFinished(item);
        }
        // The lists are cleared only after both loops, because those loops iterate over them.
        movesToRun.clear();
        additionsToRun.clear();
        dispatchAnimationsFinished();
    }
}
