/*
 * Converts a rectangle from a descendant view's coordinates into the container's coordinates,
 * changing the given rectangle in place.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

class DescendantRectOffsetter implements ViewGroupImpl {
    @Override
    public void applyRect(ViewGroup container, View view, Rect rect) {
        container.offsetDescendantRectToMyCoords(view, rect);
    }
}
