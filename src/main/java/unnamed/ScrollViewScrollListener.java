package unnamed;

import android.widget.ScrollView;

/**
 * Listens for changes to the scroll position of a ScrollView.
 */
public interface ScrollViewScrollListener {

    /**
     * Invoked from a ScrollView's scroll position changed callback.
     *
     * @param scrollView the scroll view whose scroll position changed.
     * @param x the new scroll position.
     * @param y the new scroll position.
     * @param oldX the previous scroll position.
     * @param oldY the previous scroll position.
     */
    void onScrollViewScrolled(ScrollView scrollView, int x, int y, int oldX, int oldY);
}
