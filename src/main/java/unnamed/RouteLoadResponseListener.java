package unnamed;

import com.android.volley.Response;
import com.fennovo.fragments.FennovoMapFragment;

/**
 * Called on receiving route data.
 */
public class RouteLoadResponseListener implements Response.Listener {
    final FennovoMapFragment fragment;
    final RouteCallback callback;

    public RouteLoadResponseListener(FennovoMapFragment fragment, RouteCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void onResponse(Object result) {
        // The response must be an ElevationProfileData; any other type throws ClassCastException.
        handleRouteData((ElevationProfileData) result);
    }

    public void handleRouteData(ElevationProfileData route) {
        // Delivery goes through the fragment, not directly to the callback.
        FennovoMapFragment.deliverRouteLoaded(fragment, route, callback);
    }
}
