/*
 * Empties the search box without submitting. It then posts a sticky KeyedResource with a null
 * query for the first POI group, the same event SearchMenuItemListener posts when search
 * collapses.
 */
package unnamed;

import android.view.View;

import com.fennovo.fragments.ListWithPOIsFragment;

import de.greenrobot.event.EventBus;

public class SearchClearClickListener implements View.OnClickListener {
    final ListWithPOIsFragment fragment;

    public SearchClearClickListener(ListWithPOIsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ListWithPOIsFragment.getSearchView(fragment).setQuery("", false);
        EventBus.getDefault().postSticky(new KeyedResource(null, ListWithPOIsFragment.getPoiGroups(fragment)[0]));
    }
}
