/*
 * Asks the adapter for more points whenever a scroll leaves the last row in view.
 */
package unnamed;

import android.widget.AbsListView;

public class EndOfListScrollListener implements AbsListView.OnScrollListener {
    protected PoiAdapter adapter;

    public EndOfListScrollListener(PoiAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // True once the visible rows reach the end, e.g. first 10 + 5 visible >= 15 items. An
        // empty list (0 >= 0) also counts, and onScroll fires repeatedly, so loadMore can run many
        // times.
        boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount;
        if (loadMore) {
            adapter.loadMore();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
