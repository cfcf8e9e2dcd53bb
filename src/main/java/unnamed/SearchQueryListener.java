/*
 * On submit, posts a sticky KeyedResource with the search view's current text and the first POI
 * group. Returning false leaves the search view's default submit handling in place, and text
 * changes alone post nothing.
 */
package unnamed;

import android.support.v7.widget.SearchView;

import com.fennovo.fragments.ListWithPOIsFragment;

import de.greenrobot.event.EventBus;

public class SearchQueryListener implements SearchView.OnQueryTextListener {
    final ListWithPOIsFragment fragment;

    public SearchQueryListener(ListWithPOIsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        EventBus.getDefault().postSticky(new KeyedResource(ListWithPOIsFragment.getSearchView(fragment).getQuery().toString(), ListWithPOIsFragment.getPoiGroups(fragment)[0]));
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        return false;
    }
}
