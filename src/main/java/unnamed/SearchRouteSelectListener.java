/*
 * Opens the route detail screen for a route picked from the search results. It passes the name of
 * the first configured POI resource and the menu item's English title.
 */
package unnamed;

import com.fennovo.fragments.SearchFragment;
import com.fennovo.outdoorish.model.Route;

/**
 * Called when the user selects a route from the search results.
 */
public class SearchRouteSelectListener implements RouteSelectListener {
    final SearchFragment fragment;

    public SearchRouteSelectListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRouteSelected(Route route) {
        // get(0) expects the POI settings to list at least one resource.
        DetailLauncher.startRouteDetail(route, fragment.settings.getPOISettings().getResources().get(0).getName(), fragment.getLaunchBundle(), fragment.getActivity(), fragment.requestExecutor, fragment.menuItem.getTitleEN());
    }
}
