/*
 * Registers itself on the list in its constructor. On every scroll it compares the last visible
 * position with the loaded row count. setSearchResult changes which search it pages.
 */
package unnamed;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks the search result for its next page when the list is scrolled near its end.
 */
public class ScrollHelper extends RecyclerView.OnScrollListener {
    private static final int THRESHOLD = 5;
    private final LinearLayoutManager layoutManager;
    private SearchResult searchResult;

    public ScrollHelper(RecyclerView recyclerView, LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        recyclerView.addOnScrollListener(this);
    }

    public void setSearchResult(SearchResult searchResult) {
        this.searchResult = searchResult;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // With 40 rows loaded, reaching position 35 asks for more. Repeated calls do no harm,
        // because loadNextPage returns at once while a page is loading.
        if (searchResult != null && layoutManager.findLastVisibleItemPosition() >= searchResult.getCount() - THRESHOLD) {
            searchResult.loadNextPage();
        }
    }
}
