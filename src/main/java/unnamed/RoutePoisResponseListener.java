/*
 * Takes a route response from Volley, casts it, and adds the route's POIs to the fragment's map
 * controller through RouteFragment's static accessor.
 */
package unnamed;

import com.android.volley.Response;
import com.fennovo.fragments.RouteFragment;

/**
 * Called on receiving a route response.
 */
public class RoutePoisResponseListener implements Response.Listener {
    final RouteFragment fragment;

    public RoutePoisResponseListener(RouteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object response) {
        // Volley hands over an untyped response; it must be an outdoorish Route, or the cast
        // throws.
        handleRoute((com.fennovo.outdoorish.model.Route) response);
    }

    public void handleRoute(com.fennovo.outdoorish.model.Route route) {
        // Each response adds POIs again; nothing here clears the ones added by earlier responses.
        RouteFragment.getPoiMapController(fragment).addPois(route.getPois());
    }
}
