/*
 * Declares one operation, which applies a rectangle to a child view within its parent.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

interface ViewGroupImpl {

    void applyRect(ViewGroup parent, View child, Rect rect);

}
