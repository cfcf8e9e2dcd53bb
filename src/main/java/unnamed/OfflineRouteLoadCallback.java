/*
 * Adapts the offline route load to the map fragment. Data goes to deliverRouteLoaded, while a null
 * result or a failure is first stored on the fragment with setRouteError and then passed to
 * deliverRouteError. The callback therefore gets exactly one of data or an exception per outcome.
 */
package unnamed;

import com.fennovo.fragments.FennovoMapFragment;

/**
 * Called when route data has been loaded. Fires an error if nothing was loaded.
 */

public class OfflineRouteLoadCallback implements ResultCallback<ElevationProfileData> {
    final FennovoMapFragment fragment;
    final String routeId;
    /**
     * Used only in the error message, next to routeId.
     */
    final String routeKey;
    final RouteCallback callback;

    public OfflineRouteLoadCallback(FennovoMapFragment fragment, String routeId, String routeKey, RouteCallback callback) {
        this.fragment = fragment;
        this.routeId = routeId;
        this.routeKey = routeKey;
        this.callback = callback;
    }

    @Override
    public void onSuccess(ElevationProfileData route) {
        // A null result becomes an error, so the callback gets either data or an exception.
        if (route == null) {
            // The message names the route id and key of the missing entry.
            FennovoMapFragment.setRouteError(fragment, new NullPointerException("No route data loaded for Route " + routeId + "/" + routeKey));
            // The delivered error is read back through getRouteError, so it is the one the
            // fragment holds after the store above.
            FennovoMapFragment.deliverRouteError(fragment, FennovoMapFragment.getRouteError(fragment), callback);
        } else {
            FennovoMapFragment.deliverRouteLoaded(fragment, route, callback);
        }
    }

    @Override
    public void onError(Exception error) {
        // The error is stored on the fragment before delivery, as with a null result.
        FennovoMapFragment.setRouteError(fragment, error);
        FennovoMapFragment.deliverRouteError(fragment, error, callback);
    }
}
