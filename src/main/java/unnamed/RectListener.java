package unnamed;

import android.graphics.Rect;

/**
 * Notifies of changes to a rectangle's bounds.
 */
public interface RectListener {

    /**
     * Invoked after the bounds have been changed.
     *
     * @param bounds the new bounds of a rectangle.
     */
    void onBoundsChanged(Rect bounds);
}
