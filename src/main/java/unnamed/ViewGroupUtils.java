/*
 * Finds a descendant view's bounds in an ancestor's coordinates: getDescendantRect sets the rect
 * to the view's own width and height at the origin, then hands it to a helper that was chosen once
 * by API level when the class loaded, and that helper offsets it.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

public class ViewGroupUtils {

    static void offsetDescendantRect(ViewGroup parent, View child, Rect rect) {
        impl.applyRect(parent, child, rect);
    }

    public static void getDescendantRect(ViewGroup parent, View descendant, Rect out) {
        out.set(0, 0, descendant.getWidth(), descendant.getHeight());
        offsetDescendantRect(parent, descendant, out);
    }

    private static ViewGroupImpl impl;

    static
    {
        // HONEYCOMB is API 11; devices below it get DescendantRectOffsetter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            impl = new RectTransitionAdapter();
        } else {
            impl = new DescendantRectOffsetter();
        }
    }
}
