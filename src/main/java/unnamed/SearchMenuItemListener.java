/*
 * Switches the POI list between search and nearby modes as the search menu item expands and
 * collapses. Expanding hides the nearby and error views, shows the search container and tells the
 * filter controller, if there is one. Collapsing hides the search container and shows the nearby
 * list or the error view depending on the location permission. It also posts a sticky null-query
 * event for the first POI group and tells the filter controller. Both callbacks return true, so
 * the expand or collapse goes ahead.
 */
package unnamed;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.view.MenuItem;
import android.view.View;

import com.fennovo.fragments.ListWithPOIsFragment;

import de.greenrobot.event.EventBus;

public class SearchMenuItemListener implements MenuItemCompat.OnActionExpandListener {
    final ListWithPOIsFragment fragment;

    public SearchMenuItemListener(ListWithPOIsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        ListWithPOIsFragment.getNearbyView(fragment).setVisibility(View.GONE);
        ListWithPOIsFragment.getErrorView(fragment).setVisibility(View.GONE);
        ListWithPOIsFragment.getSearchContainer(fragment).setVisibility(View.VISIBLE);
        // The filter controller exists only for a single POI group.
        if (ListWithPOIsFragment.getFilterController(fragment) != null) {
            ListWithPOIsFragment.getFilterController(fragment).onSearchExpanded();
        }
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        // Nearby is shown here, then the permission check below sets the final state: granted
        // shows nearby, not granted shows the error view and hides nearby.
        ListWithPOIsFragment.getNearbyView(fragment).setVisibility(View.VISIBLE);
        ListWithPOIsFragment.getSearchContainer(fragment).setVisibility(View.GONE);
        if (ContextCompat.checkSelfPermission(fragment.getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            ListWithPOIsFragment.getErrorView(fragment).setVisibility(View.GONE);
            ListWithPOIsFragment.getNearbyView(fragment).setVisibility(View.VISIBLE);
        } else {
            ListWithPOIsFragment.getErrorView(fragment).setVisibility(View.VISIBLE);
            ListWithPOIsFragment.getNearbyView(fragment).setVisibility(View.GONE);
        }
        // Sticky, so a subscriber that registers later still gets this reset to the first POI
        // group.
        EventBus.getDefault().postSticky(new KeyedResource(null, ListWithPOIsFragment.getPoiGroups(fragment)[0]));
        if (ListWithPOIsFragment.getFilterController(fragment) != null) {
            ListWithPOIsFragment.getFilterController(fragment).onSearchCollapsed();
        }
        return true;
    }
}
