package unnamed;

import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewParent;

public class ViewOffsetHelper {

    private final View view;

    private int layoutTop;
    private int layoutLeft;
    private int offsetTop;
    private int offsetLeft;

    public ViewOffsetHelper(View view) {
        this.view = view;
    }

    /**
     * Records the laid-out position, so offsets set before layout are reapplied on top of it.
     */
    public void onViewLayout() {
        // Now grab the intended top
        this.layoutTop = view.getTop();
        this.layoutLeft = view.getLeft();

        // And offset it as needed
        applyOffsets();
    }

    private void applyOffsets() {
        // Moves by the difference from the current shift. E.g. layoutTop 100, current top 110,
        // offsetTop 25 moves by 15, to 125.
        ViewCompat.offsetTopAndBottom(view, offsetTop - (view.getTop() - layoutTop));
        ViewCompat.offsetLeftAndRight(view, offsetLeft - (view.getLeft() - layoutLeft));
        // Below API 23 the view and its parent get the Z nudge below.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            nudgeView(view);
            ViewParent parent = view.getParent();
            if(parent instanceof View) {
                nudgeView((View)parent);
            }
        }
    }

    private static void nudgeView(View view) {
        float z = ViewCompat.getZ(view);
        // Z changes by one and is restored at once, leaving the final value unchanged.
        ViewCompat.setZ(view, z + 1);
        ViewCompat.setZ(view, z);
    }

    /**
     * Set the top and bottom offset for this {@link ViewOffsetHelper}'s view.
     *
     * @param offset the offset in px.
     * @return true if the offset has changed
     */
    public boolean setTopAndBottomOffset(int offset) {
        // Unchanged offsets skip the move and return false.
        if (offsetTop != offset) {
            offsetTop = offset;
            applyOffsets();
            return true;
        }
        return false;
    }

    /**
     * Set the left and right offset for this {@link ViewOffsetHelper}'s view.
     *
     * @param offset the offset in px.
     * @return true if the offset has changed
     */
    public boolean setLeftAndRightOffset(int offset) {
        if (offsetLeft != offset) {
            offsetLeft = offset;
            applyOffsets();
            return true;
        }
        return false;
    }

    public int getTopAndBottomOffset() {
        return offsetTop;
    }
}
