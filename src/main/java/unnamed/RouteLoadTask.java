/*
 * Reads a route's stored JSON text from the disk cache by id and key, and parses it into elevation
 * data when the task is executed. Cancelling only sets a flag that isStale reports; it does not
 * stop a load already in progress.
 */
package unnamed;

import com.fennovo.fragments.FennovoMapFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads stored route data and parses it.
 */
public class RouteLoadTask extends RequestTask {
    final FennovoMapFragment fragment;
    final RouteDiskCache store;
    final String routeId;
    final String routeKey;
    /**
     * Starts false; cancel sets it, and nothing clears it again.
     */
    private boolean cancelled = false;

    public RouteLoadTask(FennovoMapFragment fragment, RouteDiskCache store, String routeId, String routeKey) {
        this.fragment = fragment;
        this.store = store;
        this.routeId = routeId;
        this.routeKey = routeKey;
    }

    @Override
    public Object execute() throws JSONException {
        return loadRoute();
    }

    public ElevationProfileData loadRoute() throws JSONException {
        String rawRoute = store.readString(routeId, routeKey);
        ElevationProfileData route = null;
        // When no string is stored the result is null and nothing is thrown; malformed text throws
        // JSONException from the JSONObject constructor.
        if (rawRoute != null) {
            route = new ElevationProfileData();
            ElevationProfileData.fillFromJson(route, new JSONObject(rawRoute));
        }
        return route;
    }

    @Override
    public boolean isStale() {
        return cancelled;
    }

    @Override
    public void cancel() {
        cancelled = true;
    }
}
