/*
 * Turns the bar's two callback channels into onRangeChanged for every index change while dragging
 * and a single onRangeReleased after the gesture ends. Only the touch path decides when a gesture
 * is over.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.edmodo.rangebar.RangeBar;

/**
 * Range bar callbacks split into changes while dragging and the final range on release. Set it on
 * the bar both as its change listener and as its touch listener: the bar reports every index
 * change, the touch listener reports the range once the finger lifts.
 */
public interface RangeBarChangeListener extends RangeBar.OnRangeBarChangeListener, View.OnTouchListener {

    void onRangeChanged(RangeBar rangeBar, int start, int end);

    void onRangeReleased(RangeBar rangeBar, int start, int end);

    @Override
    default void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
        onRangeChanged(rangeBar, leftThumbIndex, rightThumbIndex);
    }

    /**
     * Lets the bar handle the lift first, so the thumbs have snapped to their final indices.
     */
    @Override
    default boolean onTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();
        // Down and move events return false, so the bar still gets them through its own touch
        // handling.
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
            return false;
        }
        RangeBar rangeBar = (RangeBar) view;
        rangeBar.onTouchEvent(event);
        onRangeReleased(rangeBar, rangeBar.getLeftIndex(), rangeBar.getRightIndex());
        // Returning true stops the view from calling onTouchEvent again, so the bar sees the lift
        // once, through the call above.
        return true;
    }
}
