/*
 * SearchAdapter's RouteHolder calls this with the tapped row's Route.
 */
package unnamed;

import com.fennovo.outdoorish.model.Route;

/**
 * Called when a route row of the search results is tapped.
 */
public interface RouteSelectListener {
    void onRouteSelected(Route route);
}
