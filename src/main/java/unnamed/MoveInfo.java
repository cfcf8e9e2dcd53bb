/*
 * Immutable record of one RecyclerView holder's move: final fields set once, with start
 * coordinates (fromX, fromY) and end coordinates (toX, toY).
 */
package unnamed;

import android.support.v7.widget.RecyclerView.ViewHolder;

/**
 * A queued move of one holder, from its old to its new layout position.
 */
class MoveInfo {
    final ViewHolder holder;
    final int fromX;
    final int fromY;
    final int toX;
    final int toY;

    MoveInfo(ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        this.holder = holder;
        this.fromX = fromX;
        this.fromY = fromY;
        this.toX = toX;
        this.toY = toY;
    }
}
