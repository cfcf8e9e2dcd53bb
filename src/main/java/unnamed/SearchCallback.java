/*
 * Switches the search screen between its progress, results, empty and error states as the search
 * source reports, and refreshes the adapter whenever results are shown.
 */
package unnamed;

import com.fennovo.fragments.SearchFragment;

/**
 * Simple callback handler for search results.
 */
public class SearchCallback implements SearchResultListener {
    final SearchFragment fragment;

    public SearchCallback(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDataReady() {
        // When data is ready with zero items, the progress view stays up; any items switch to
        // results and refresh the list.
        if (SearchFragment.getSearchResult(fragment).getCount() == 0) {
            SearchFragment.showProgressFor(fragment);
        } else {
            SearchFragment.showResultsFor(fragment);
            SearchFragment.getAdapterFor(fragment).notifyDataSetChanged();
        }
    }

    @Override
    public void onDataError(Exception e) {
        SearchFragment.showError(fragment, e);
    }

    @Override
    public void onDataStart() {
        SearchFragment.showEmptyFor(fragment);
    }

    @Override
    public void onItemsChanged(int start, int count) {
        SearchFragment.showResultsFor(fragment);
        SearchFragment.getAdapterFor(fragment).notifyDataSetChanged();
    }
}
