package unnamed;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * Applies offsets to its view on every layout; offsets set before the first layout are held and
 * applied on the next one.
 */
public class OffsetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    private ViewOffsetHelper offsetHelper;
    private int pendingTopOffset = 0;
    private int pendingLeftOffset = 0;
    public OffsetBehavior() {
    }

    public OffsetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);
        if (this.offsetHelper == null) {
            this.offsetHelper = new ViewOffsetHelper(child);
        }

        this.offsetHelper.onViewLayout();
        // Zero means nothing is pending, so a pending 0 is never applied; each pending value is
        // used once and then cleared.
        if(this.pendingTopOffset != 0) {
            this.offsetHelper.setTopAndBottomOffset(this.pendingTopOffset);
            this.pendingTopOffset = 0;
        }

        // Same rule as the top offset: zero is skipped and the value is cleared after use.
        if (pendingLeftOffset != 0) {
            this.offsetHelper.setLeftAndRightOffset(pendingLeftOffset);
            pendingLeftOffset = 0;
        }

        // Returning true tells CoordinatorLayout the child was laid out here.
        return true;
    }

    /**
     * Set the top and bottom offset for this {@link OffsetBehavior}'s view. Before the first
     * layout the offset is kept and applied on the next layout.
     *
     * @param offset the offset.
     * @return the helper's result, or false if no layout has happened yet
     */
    public boolean setTopAndBottomOffset(int offset) {
        if (this.offsetHelper != null) {
            return this.offsetHelper.setTopAndBottomOffset(offset);
        }
        this.pendingTopOffset = offset;
        return false;
    }

    /**
     * Get the top and bottom offset of this {@link OffsetBehavior}'s layout. The returned value
     * will only be valid after a layout.
     *
     * @return the top and bottom offset, or 0 if {@link #onLayoutChild(CoordinatorLayout, View, int)}
     * has not yet been called.
     */
    public int getTopAndBottomOffset() {
        return this.offsetHelper != null?this.offsetHelper.getTopAndBottomOffset():0;
    }
}
