/*
 * Delegates to the design library's DescendantOffsetUtils; the rect is changed in place and
 * nothing is returned.
 */
package unnamed;

import android.graphics.Rect;
import android.support.design.widget.DescendantOffsetUtils;
import android.view.View;
import android.view.ViewGroup;

final class ViewGroupRectHelper {

    /** Converts rect from view's coordinates to parent's, through the views' transforms. */
    static void convertRect(ViewGroup parent, View view, Rect rect) {
        DescendantOffsetUtils.offsetDescendantRect(parent, view, rect);
    }
}
