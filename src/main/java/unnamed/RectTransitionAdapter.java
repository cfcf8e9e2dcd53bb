/*
 * Implements the rectangle step by passing the parent, view and rectangle unchanged to the
 * helper's convertRect.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * Delegates rectangle handling to a helper.
 */
class RectTransitionAdapter implements ViewGroupImpl {
    @Override
    public void applyRect(ViewGroup parent, View view, Rect rect) {
        ViewGroupRectHelper.convertRect(parent, view, rect);
    }
}
