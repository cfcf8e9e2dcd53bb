package unnamed;

import android.content.Context;
import android.location.Location;
import android.support.v4.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.fennovo.map.overlay.CalloutView;
import com.fennovo.map.overlay.ClusterOverlay;
import com.fennovo.map.overlay.POIOverlay;
import com.fennovo.model.ResultPointOfInterest;
import com.fennovo.settings.SettingsProvider;
import com.fennovo.views.MapMarkerView;

import java.util.ArrayList;
import java.util.List;

import org.osmdroid.util.BoundingBoxE6;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;

public class PoiLayerManager {
    private static final String tag = PoiLayerManager.class.getSimpleName();
    /**
     * Map of already loaded clusters per zoom level.
     */
    LruCache<Integer, LruCache<String, Cluster>> clustersByZoom;
    /**
     * Map of already loaded POIs per zoom level.
     */
    LruCache<Integer, LruCache<String, ResultPointOfInterest>> poisByZoom;
    /**
     * The currently matched routes.
     */
    List<Resource> routes = new ArrayList<>();
    /**
     * The current request which loads the clusters.
     */
    private ClusterQuery clusterRequest;
    /**
     * The current request which loads the POI clusters.
     */
    private TileRequest poiRequest;
    /**
     * The current request to fetch POIs
     */
    PointOfInterestQuery fetchRequest;
    /**
     * The current request to load POI details from clusters.
     */
    PoiListRequest routePoiRequest;
    /**
     * The latest position of the user
     */
    private Location userLocation;
    /**
     * Will POIs be loaded locally when no connection is available?
     */
    private boolean loadPending = false;
    /**
     * Will the callbacks be ignored?
     */
    boolean paused = false;
    /**
     * Listener for POI load requests.
     */
    private PoiResultListener poiResultListener = new PoiResultHandler(this);
    private Response.ErrorListener errorListener = new ConnectionErrorListener(this);
    /**
     * Error listener for POI detail requests.
     */
    Response.ErrorListener retryErrorListener = new PoiErrorListener(this);
    /**
     * Listener for POI search requests.
     */
    Response.Listener<PoiSearchResult> poiSearchListener = new PoiSearchResponseListener(this);
    /**
     * Listener for cluster search requests.
     */
    private Response.Listener<RoutePointsUpdateEvent> clusterListener = new ClusterResponseListener(this);
    /**
     * Application settings
     */
    SettingsProvider settings;
    /**
     * The map
     */
    MapView mapView;
    /**
     * The POI overlay
     */
    private POIOverlay poiOverlay;
    /**
     * The cluster overlay which displays clusters
     */
    private ClusterOverlay clusterOverlay;
    /**
     * The request queue to use for POI loading
     */
    final RequestQueue requestQueue;
    /**
     * The executor for local queries
     */
    private final LocalRequestQueue requestExecutor;
    /**
     * The list of POIs (clusters) which were visible at last update
     */
    private List<ResultPointOfInterest> visiblePois;
    /**
     * Our context
     */
    Context context;
    /**
     * The visible bounds after the last update
     */
    private BoundingBoxE6 visibleBounds;
    /**
     * POI loader
     */
    private PoiTileLoader poiLoader;

    /**
     * Creates a new POI layer manager object which manages showing POIs/POI
     * clusters and optional tracking POIs and routes.
     *
     * @param context         The application context.
     * @param settings        The application settings
     * @param mapView         The map to display POIs/routes on.
     * @param requestQueue    A volley request queue.
     * @param requestExecutor The executor for local queries.
     * @param markerTracking  A callout view for tracking POIs.
     * @param markerPoi       A callout view for POIs.
     */
    public PoiLayerManager(Context context, SettingsProvider settings,
                           MapView mapView, RequestQueue requestQueue, LocalRequestQueue requestExecutor, CalloutView markerTracking,
                           CalloutView markerPoi) {
        // clustersByZoom and poisByZoom stay null until refresh() runs (or resetCaches while
        // paused). Call refresh() before reload() or any update method.
        this.settings = settings;
        this.mapView = mapView;

        // The POI overlay is added before the cluster overlay. osmdroid draws overlays in list
        // order, so clusters appear above POIs.
        poiOverlay = new POIOverlay(context, mapView, settings, routes, markerTracking, markerPoi);
        this.mapView.getOverlays().add(poiOverlay);

        clusterOverlay = new ClusterOverlay(context, mapView, settings);
        this.mapView.getOverlays().add(clusterOverlay);
        this.requestQueue = requestQueue;
        this.requestExecutor = requestExecutor;
        visiblePois = new ArrayList<>();
        this.context = context;
        poiLoader = new PoiTileLoader(this.settings, this.mapView, this.requestExecutor);
    }

    /**
     * Creates a new POI layer manager object which manages showing POIs/POI
     * clusters and optional tracking POIs and routes.
     *
     * @param context         The application context.
     * @param settings        The application settings
     * @param mapView         The map to display POIs/routes on.
     * @param requestQueue    A volley request queue.
     * @param requestExecutor The executor for local queries.
     */
    public PoiLayerManager(Context context, SettingsProvider settings,
                           MapView mapView, RequestQueue requestQueue, LocalRequestQueue requestExecutor) {
        // Creates separate callout views for tracking POIs and for ordinary POIs.
        this(context, settings, mapView, requestQueue, requestExecutor, new MapMarkerView(context, mapView), new MapMarkerView(context, mapView));
    }

    /**
     * Adds a route to be shown on the map.
     *
     * @param route The route to add to the list
     */
    public void addRoute(Resource route) {
        // Duplicates are ignored, but the map is refreshed either way.
        if (!routes.contains(route)) {
            routes.add(route);
        }
        refresh();
    }

    /**
     * Shows updated POI/Cluster information for the current view.
     */
    public void refresh() {
        // Routes are handed to the POI overlay before it is cleared. Pending requests are cancelled
        // and the caches replaced, so results for the old route set are dropped before reload.
        cancelRequests();
        clusterOverlay.clear();
        clusterOverlay.finishItems();
        poiOverlay.setResources(routes);
        poiOverlay.clear();
        poiOverlay.finishItems();
        mapView.invalidate();
        clustersByZoom = new LruCache<>(5);
        poisByZoom = new LruCache<>(3);
        reload();
    }


    /**
     * Updates POIs for the current view.
     */
    public void reload() {
        // The new bounds come first, so the visible list is collected for the current view. Cached
        // clusters and POIs are drawn before the new cluster query is queued, so the map shows old
        // data while loading.
        visibleBounds = mapView.getBoundingBox();
        visiblePois.clear();
        updateClusterOverlay();
        updatePoiOverlay();
        requestClusters();
    }

    /**
     * Cancel any ongoing POI or cluster requests.
     */
    public void cancelRequests() {
        if (clusterRequest != null) {
            clusterRequest.cancel();
        }
        if (poiRequest != null) {
            poiRequest.cancel();
        }
        if (fetchRequest != null) {
            fetchRequest.cancel();
        }
        if (routePoiRequest != null) {
            routePoiRequest.cancel();
        }
    }

    /**
     * Hand over the user's position to this layer manager object.
     *
     * @param location The user's current position.
     */
    public void setUserLocation(Location location) {
        this.userLocation = location;
    }

    /**
     * Updates the cluster overlay from the cached clusters of the current
     * zoom level.
     */
    final void updateClusterOverlay() {
        // The cache is looked up under mapView.getZoomLevel(true), the same key that createPoiCache
        // uses.
        LruCache<String, Cluster> cacheClusters;
        cacheClusters = clustersByZoom.get(mapView.getZoomLevel(true));

        this.clusterOverlay.clear();
        this.clusterOverlay.finishItems();

        if (cacheClusters != null) {
            for (Cluster cluster : cacheClusters.snapshot().values()) {
                // Only clusters above the cluster threshold are drawn. Smaller ones are expected
                // to appear as individual selected POIs.
                if (cluster.getCount() > settings.getClusterThreshold() && this.mapView.getZoomLevel(true) != this.mapView.getTileProvider().getMaximumZoomLevel()) {
                    // Degrees times 1E6, truncated to int, e.g. 47.1234567 becomes 47123456.
                    this.clusterOverlay.addOverlay((int) (cluster.getLatitude() * 1E6), (int) (cluster.getLongitude() * 1E6), cluster);
                }
            }
            clusterOverlay.finishItems();
            mapView.invalidate();
        }
    }

    /**
     * Load clusters for the visible map area.
     */
    private void requestClusters() {
        // Only one cluster query is tracked. The old one is cancelled before the field is
        // overwritten, since it could not be reached afterwards.
        if (clusterRequest != null) {
            clusterRequest.cancel();
        }
        BoundingBoxE6 bb = this.mapView.getBoundingBox().increaseByScale(1.05f);
        // E6 bounds are converted to degrees. The last argument is mapView.getZoomLevel(true) minus one.
        clusterRequest = ClusterQuery.forBounds(settings, routes, bb.getLatNorthE6() / 1E6,
                bb.getLonEastE6() / 1E6, bb.getLatSouthE6() / 1E6, bb.getLonWestE6() / 1E6, mapView.getZoomLevel(true) - 1);
        requestExecutor.enqueue(clusterRequest, new ClusterLoadCallback(this));
    }

    /**
     * Load the POI clusters for the visible map area from the server.
     */
    final void requestPois() {
        // The previous tile request is cancelled first, so only the newest view is requested from
        // the server.
        if (poiRequest != null) {
            poiRequest.cancel();
        }
        // Pixels divided by display density give dp, e.g. 1080 px at density 3.0 gives 360.
        int width = (int) (mapView.getWidth() / context.getResources()
                .getDisplayMetrics().density);
        int height = (int) (mapView.getHeight() / context.getResources()
                .getDisplayMetrics().density);
        GeoPoint center = (GeoPoint) mapView.getMapCenter();
        poiRequest = new TileRequest(settings, clusterListener, errorListener, context, routes, center.getLatitude(), center.getLongitude(), mapView.getZoomLevel(true), width, height);
        // LOW priority lets other Volley requests in the same queue go ahead of this one.
        poiRequest.setPriority(Request.Priority.LOW);
        requestQueue.add(poiRequest);
    }

    /**
     * Clears the caches and overlays if locally loaded results are shown.
     */
    final void resetCaches() {
        // Runs at the start of every server response. Caches and overlays are wiped only if local
        // fallback results are on screen, so those are never mixed with server data.
        if (this.paused) {
            this.clustersByZoom = new LruCache<>(5);
            this.poisByZoom = new LruCache<>(3);
            this.clusterOverlay.clear();
            this.clusterOverlay.finishItems();
            this.poiOverlay.clear();
            this.poiOverlay.finishItems();
        }
        // Cleared unconditionally, so local callbacks are no longer skipped after a server
        // response.
        this.paused = false;
    }

    /**
     * Loads POIs around the user with the local loader after a connection
     * error occurred.
     */
    final void retryLoad() {
        // Runs only when setLoadPending(true) was called. Setting paused makes ClusterLoadCallback
        // and ClusterPoiLoadCallback skip their results while local data is shown.
        if (loadPending) {
            poiLoader.loadPoisAround(routes, userLocation, poiResultListener);
            paused = true;
        }
    }

    /**
     * Creates a new cluster cache for the zoom level of the given cluster.
     */
    LruCache<String, Cluster> createClusterCache(Cluster cluster) {
        // Always creates a new cache, never reuses one. Callers look one up first and call this
        // only when the lookup returns null.
        LruCache<String, Cluster> cache;
        cache = new LruCache<>(300);
        clustersByZoom.put(cluster.getZoom(), cache);
        return cache;
    }

    /**
     * Updates the POI overlay from the cached POIs of the current zoom level
     * and collects the POIs within the visible bounds of the map.
     */
    final void updatePoiOverlay() {
        // POIs are drawn only if selected. The visible list is filled from all cached POIs,
        // selected or not, that lie within visibleBounds.
        poiOverlay.clear();
        poiOverlay.finishItems();
        visiblePois.clear();
        LruCache<String, ResultPointOfInterest> resultPointsOfInterest = poisByZoom.get(mapView.getZoomLevel(true));
        if (resultPointsOfInterest != null) {
            for (ResultPointOfInterest poi : resultPointsOfInterest
                    .snapshot().values()) {
                if (poi.isSelected()) {
                    poiOverlay.addOverlay(poi);
                }
                if (visibleBounds.contains(
                        (int) (poi.getPoi().getLatitude() * 1E6),
                        (int) (poi.getPoi().getLongitude() * 1E6))) {
                    visiblePois.add(poi);
                }
            }
        }
        poiOverlay.finishItems();
        mapView.invalidate();
    }

    /**
     * Loads a list of POIs for a list of clusters.
     *
     * @param clusters The clusters to load POIs for.
     */
    void loadPoisForClusters(List<Cluster> clusters) {
        if (fetchRequest != null) {
            fetchRequest.cancel();
        }
        fetchRequest = PointOfInterestQuery.forClusters(settings, routes, clusters, userLocation);
        requestExecutor.enqueue(fetchRequest, new ClusterPoiLoadCallback(this));
    }

    /**
     * Load detailed POI information from clusters.
     *
     * @param list The tiles for which to load detailed POIs.
     */
    final void requestPoiDetails(List<Cluster> list) {
        // The previous detail request is cancelled. The new one is limited to 10 results,
        // cluster-only, at low priority.
        if (routePoiRequest != null) {
            routePoiRequest.cancel();
        }
        routePoiRequest = new PoiListRequest(settings, routes.toArray(new Resource[routes.size()]), userLocation,
                poiSearchListener, retryErrorListener, context,
                list);
        routePoiRequest.setClusterOnly(true);
        routePoiRequest.setLimit(10);
        routePoiRequest.setPriority(Request.Priority.LOW);
        requestQueue.add(routePoiRequest);
    }

    /**
     * Creates a new POI cache for the current zoom level.
     *
     * @return The POI cache.
     */
    final LruCache<String, ResultPointOfInterest> createPoiCache() {
        // Always creates a new cache under mapView.getZoomLevel(true). Callers use it only after the lookup
        // returned null.
        LruCache<String, ResultPointOfInterest> cache;
        cache = new LruCache<>(600);
        poisByZoom.put(mapView.getZoomLevel(true), cache);
        return cache;
    }

    /**
     * Register a listener for POI callout clicks.
     *
     * @param listener The listener to register.
     */
    public void setOnPoiClickedListener(POIOverlay.OnPOIClickedListener listener) {
        poiOverlay.setOnCalloutClickedListener(listener);
    }

    /**
     * Closes the standard POI callout
     */
    public void closeCallout() {
        poiOverlay.closeMarker();
    }

    /**
     * Getter for the currently visible pois
     *
     * @return The list of visible pois
     */
    public List<ResultPointOfInterest> getVisiblePois() {
        // Returns the live field. Its contents change on the next overlay update or reload.
        return visiblePois;
    }

    /**
     * Sets whether POIs are loaded locally after a connection error.
     */
    public void setLoadPending(boolean loadPending) {
        this.loadPending = loadPending;
    }
}
