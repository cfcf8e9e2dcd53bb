/*
 * Finds points of interest around the device's location and keeps them merged for a list view. An
 * accepted location change starts a tile request at zoom 17, and isLoading() steps the zoom down
 * toward 5 for wider requests. Box searches through the local executor use radiusDelta. Every
 * result goes through addPois, which removes duplicates by resource and remote id and passes the
 * merged list to the view. The loading flag is shared with the listener classes and is also what
 * isEmpty() reports.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.fennovo.model.ResultPointOfInterest;
import com.fennovo.settings.SettingsProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class PoiListPresenter extends PoiPresenter {
    final Context context;
    final SettingsProvider settings;
    final LocalRequestQueue executor;
    final RequestQueue queue;
    ListView listView;
    List<Resource> categories;
    boolean loading;
    Location location;
    PointOfInterestQuery searchRequest;
    PoiListRequest poiRequest;
    PointOfInterestQuery routeRequest;
    /**
     * Half-width of the search box in degrees. cancelAll resets it to 0.5, and BoxSearchCallback
     * grows it up to 10.
     */
    double radiusDelta = 0.5;
    /**
     * Tile zoom for nearby requests: set to 17 on each accepted location and lowered by one for
     * each extra request while it is above 5.
     */
    int zoom;
    Response.ErrorListener errorListener = new NearbyErrorListener(this);
    ResultCallback<PoiListEvent> poiCallback = new PoiCallback(this);
    Response.Listener<PoiSearchResult> nearbyListener = new NearbyResponseListener(this);
    /**
     * Keyed by resource + "_" + remote id, so a point returned by several requests appears once
     * and the latest copy wins.
     */
    private HashMap<String, ResultPointOfInterest> poisByKey;
    /**
     * Rebuilt from poisByKey on each addPois, so its order follows the HashMap.
     */
    private List<ResultPointOfInterest> pois;
    private TileRequest nearbyRequest;
    private Response.Listener<RoutePointsUpdateEvent> routeListener = new NearbyTileResponseListener(this);

    public PoiListPresenter(Context context, SettingsProvider settings, RequestQueue queue, LocalRequestQueue executor) {
        this.context = context;
        this.settings = settings;
        this.queue = queue;
        this.executor = executor;
        poisByKey = new HashMap<String, ResultPointOfInterest>();
        pois = new ArrayList<ResultPointOfInterest>();
        categories = new ArrayList<Resource>();
    }

    @Override
    public void onLocationChanged(Location loc) {
        if (loc == null) {
            return;
        }
        // Moves under 100 m keep the current results; for example, a fix 60 m from the last one is
        // ignored.
        if (location != null && location.distanceTo(loc) < 100) {
            return;
        }
        location = loc;
        zoom = 17;
        updateDistances();
        // Without a request queue, only the distances are refreshed.
        if (queue == null) {
            return;
        }
        startNearbyRequest();
    }

    /**
     * Requires location to be set. Replaces any running tile request and sets loading, which the
     * adapter reads through isEmpty() to show its footer.
     */
    final void startNearbyRequest() {
        if (nearbyRequest != null) {
            nearbyRequest.cancel();
        }
        // Failures go to errorListener, which falls back to startSearchRequest.
        nearbyRequest = new TileRequest(settings, routeListener, errorListener, context, categories, location.getLatitude(), location.getLongitude(), zoom, 300, 300);
        queue.add(nearbyRequest);
        loading = true;
        view.notifyDataSetChanged();
    }

    final void startSearchRequest() {
        if (searchRequest != null) {
            searchRequest.cancel();
        }
        // Requires location. The box spans radiusDelta degrees each way; e.g. at lat 48.0, lon
        // 11.0 with 0.5 it covers lat 47.5 to 48.5 and lon 10.5 to 11.5.
        searchRequest = PointOfInterestQuery.forBounds(settings, categories, location.getLatitude() + radiusDelta, location.getLongitude() + radiusDelta, location.getLatitude() - radiusDelta, location.getLongitude() - radiusDelta, location);
        executor.enqueue(searchRequest, new BoxSearchCallback(this));
    }

    /**
     * Merges rather than replaces: earlier points stay unless a new one has the same key. Each
     * call builds a new list object, so a list handed out earlier by getPois does not see later
     * merges.
     */
    final void addPois(List<ResultPointOfInterest> morePois) {
        for (ResultPointOfInterest poi : morePois) {
            poisByKey.put(poi.getPoi().getResource() + "_" + poi.getPoi().getRemoteId(), poi);
        }
        ArrayList<ResultPointOfInterest> values = new ArrayList<ResultPointOfInterest>();
        for (ResultPointOfInterest poi : poisByKey.values()) {
            values.add(poi);
        }
        pois = values;
        view.setPois(pois);
    }

    /**
     * Recomputes each point's distance from the new location and redraws, before any new request,
     * so existing rows show current distances.
     */
    private void updateDistances() {
        for (ResultPointOfInterest poi : pois) {
            poi.updateDistances(location);
        }
        view.setPois(pois);
    }

    @Override
    public boolean isLoading() {
        // Only when a queue exists, nothing is loading and the zoom is above 5 does it lower the
        // zoom by one, fetch again and return true. For example, zoom 6 becomes 5, and the next
        // call returns false.
        if (queue != null && !loading && zoom > 5) {
            zoom--;
            startNearbyRequest();
            return true;
        }
        return false;
    }

    /**
     * Categories only accumulate here. Each addition cancels running requests, drops all points
     * and reruns the search at the last location with the longer category list.
     */
    public void addCategory(Resource category) {
        cancelAll();
        categories.add(category);
        pois.clear();
        poisByKey.clear();
        if (location != null) {
            // Forgotten first, or onLocationChanged would keep the old results for the same place.
            Location last = location;
            location = null;
            onLocationChanged(last);
        }
        // A null view is skipped here, unlike in refresh.
        if (view != null) {
            view.setPois(pois);
        }
    }

    /**
     * Also resets the box size, so the next search starts from the smallest box.
     */
    private void cancelAll() {
        radiusDelta = 0.5;
        if (routeRequest != null) {
            routeRequest.cancel();
        }
        if (poiRequest != null) {
            poiRequest.cancel();
        }
        if (nearbyRequest != null) {
            nearbyRequest.cancel();
        }
        if (searchRequest != null) {
            searchRequest.cancel();
        }
    }

    @Override
    public boolean isEmpty() {
        // Reports the loading flag, which PoiAdapter reads to decide whether to show its footer
        // row.
        return loading;
    }

    @Override
    public void refresh() {
        // Same reset as addCategory, without changing categories. The view must already be set.
        cancelAll();
        pois.clear();
        poisByKey.clear();
        if (location != null) {
            // Forgotten first, or onLocationChanged would keep the old results for the same place.
            Location last = location;
            location = null;
            onLocationChanged(last);
        }
        view.setPois(pois);
    }

    @Override
    public List<ResultPointOfInterest> getPois() {
        // Read-only view of the current list. It reflects a clear() by refresh or setPois, but not
        // the new list built by a later addPois.
        return Collections.unmodifiableList(pois);
    }

    @Override
    public void setPois(List<ResultPointOfInterest> newPois) {
        // Replaces everything: cancels requests, clears both stores, then merges newPois, so
        // duplicate keys within it collapse to one.
        cancelAll();
        pois.clear();
        poisByKey.clear();
        addPois(newPois);
    }

    @Override
    public void clearPois() {
        // Only cancels requests; the stored points and radiusDelta are left as they are.
        if (searchRequest != null) {
            searchRequest.cancel();
        }
        if (routeRequest != null) {
            routeRequest.cancel();
        }
        if (nearbyRequest != null) {
            nearbyRequest.cancel();
        }
        if (poiRequest != null) {
            poiRequest.cancel();
        }
    }

    /**
     * NearbyResponseListener reads this to check whether the end of the list is visible.
     */
    public void setListView(ListView listView) {
        this.listView = listView;
    }
}
