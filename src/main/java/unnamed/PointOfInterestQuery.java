/*
 * Reads points of interest and routes, with their content in the settings language, by joining
 * TSPointsOfInterest, TSRoutes and TSContents, and wraps each item that passes as a
 * ResultPointOfInterest. The three factories differ in how they prepare whereClause and the lookup
 * maps: forClusters uses ids of cluster members, forBounds a bounding box and forIds an explicit
 * id list. query, run through execute, walks the rows and reuses cached objects from
 * PointOfInterestCache, refreshing them from the row when needed. It passes each item through
 * addIfPasses, which applies the object filters and appends to results.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.util.Log;

import com.fennovo.model.PointOfInterest;
import com.fennovo.model.ResultPointOfInterest;
import com.fennovo.model.Route;
import com.fennovo.settings.SettingsProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class PointOfInterestQuery extends RequestTask {
    private static final String TAG = PointOfInterestQuery.class.getSimpleName();

    public static boolean debug = false;

    private SettingsProvider settings;
    private PointOfInterestDatabase dbHelper;
    private PointOfInterestCache poiCache;
    /**
     * Built by the factories from each resource's clauses, OR-joined inside parentheses; forIds
     * uses one resource's clause directly.
     */
    String whereClause;
    private boolean cancelled = false;
    private List<ResultPointOfInterest> results = new ArrayList<ResultPointOfInterest>();
    private boolean sortByDistance = false;
    private Location location;
    /**
     * Filled only by forClusters, and only with filters whose hasObjectFilter is true; for the
     * other factories addIfPasses finds no entry and accepts every item.
     */
    private HashMap<String, List<ResultFilter>> filtersByResource = new HashMap<String, List<ResultFilter>>();
    /**
     * Maps tResource values to their Resource; query needs an entry for every resource that can
     * appear in the rows, since it calls isRoutes on it.
     */
    private HashMap<String, Resource> resourcesByName = new HashMap<String, Resource>();
    /**
     * Maps a remote id to whether its cluster's count was at or below the cluster threshold; it
     * stays null outside forClusters, and addIfPasses then uses true.
     */
    private HashMap<String, Boolean> clustered;

    @Override
    public Object execute() {
        return query();
    }

    private PointOfInterestQuery(SettingsProvider settings) {
        this.settings = settings;
        poiCache = PointOfInterestCache.getInstance(settings.getApplicationContext());
        dbHelper = PointOfInterestDatabase.getInstance(settings.getApplicationContext());
    }

    public static PointOfInterestQuery forClusters(SettingsProvider settings, List<Resource> resources, List<Cluster> clusters, Location location) {
        PointOfInterestQuery instance = new PointOfInterestQuery(settings);
        instance.location = location;

        // Build map of remote id lists by resource
        HashMap<String, List<String>> remoteIdsByResource = new HashMap<String, List<String>>();
        // E.g. with threshold 10, a cluster of 8 marks its items true and a cluster of 12 marks
        // them false.
        int clusterThreshold = settings.getClusterThreshold();
        instance.clustered = new HashMap<String, Boolean>();
        // The per-resource entries are made before the cluster loop, because addIfPasses inside
        // that loop already needs the filters and the clustered map.
        for (Resource resource : resources) {
            remoteIdsByResource.put(resource.getName(), new ArrayList<String>());

            List<ResultFilter> filters = new ArrayList<ResultFilter>();
            instance.filtersByResource.put(resource.getName(), filters);
            for (ResultFilter filter : resource.getFilters()) {
                if (filter.hasObjectFilter())
                    filters.add(filter);
            }
            instance.resourcesByName.put(resource.getName(), resource);
        }

        PointOfInterestCache provider = PointOfInterestCache.getInstance(settings.getApplicationContext());

        for (Cluster cluster : clusters) {
            synchronized (cluster.getItems()) {
                // Iterates over a copy taken while holding the items list's lock, so the loop
                // works on a fixed snapshot.
                for (ClusterItem item : new ArrayList<ClusterItem>(cluster.getItems())) {
                    // Check if we can add results from the PoiProvider
                    if (cluster.getCount() <= clusterThreshold) {
                        instance.clustered.put(item.getRemoteId(), true);
                    } else {
                        instance.clustered.put(item.getRemoteId(), false);
                    }
                    PointOfInterest poi = provider.get(item.getResource(), item.getRemoteId());
                    // A cached item with content and title is added now and skips the database.
                    // Otherwise its id is queued for its resource, and items whose resource is
                    // null or not among resources are dropped.
                    if (poi != null && poi.hasContent() && poi.hasTitle()) {
                        instance.addIfPasses(poi);
                    } else if (item.getResource() != null && (remoteIdsByResource.get(item.getResource()) != null)) {
                        remoteIdsByResource.get(item.getResource()).add(item.getRemoteId());
                    }
                }
            }
        }

        // Build where clauses based on available resources and ids
        StringBuilder clause = new StringBuilder("(");
        boolean first = true;
        for (Resource resource : resources) {
            if (!first)
                clause.append(" OR ");
            // Each resource gets an id clause even when no ids are queued, since toIdClause adds a
            // placeholder id; it also appends that placeholder to the list it is given.
            clause.append(resource.toIdClause(remoteIdsByResource.get(resource.getName())));
            first = false;
        }
        clause.append(')');

        instance.whereClause = clause.toString();
        return instance;
    }

    public static PointOfInterestQuery forBounds(SettingsProvider settings, List<Resource> resources, double latitudeNorth, double longitudeEast, double latitudeSouth,
                                                 double longitudeWest, Location location) {
        PointOfInterestQuery instance = new PointOfInterestQuery(settings);
        instance.location = location;

        // Build where clause
        StringBuilder clause = new StringBuilder("(");
        boolean first = true;
        for (Resource resource : resources) {
            if (!first)
                clause.append(" OR ");
            first = false;
            // Resource filters with a database form are applied inside each bounds clause; no
            // object filters are set up, so every returned row is kept.
            clause.append(resource.toBoundsClause(latitudeNorth, longitudeEast, latitudeSouth, longitudeWest));
            instance.resourcesByName.put(resource.getName(), resource);
        }
        clause.append(')');
        instance.whereClause = clause.toString();

        return instance;
    }

    public static PointOfInterestQuery forIds(SettingsProvider settings, Resource resource, List<String> remoteIds) {
        PointOfInterestQuery instance = new PointOfInterestQuery(settings);
        instance.resourcesByName.put(resource.getName(), resource);
        // Uses the resource's id clause alone, without the OR wrapper; remoteIds receives the
        // placeholder id that toIdClause appends.
        instance.whereClause = resource.toIdClause(remoteIds);
        return instance;
    }

    public PoiListEvent query() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // Perform the query
        String q = "SELECT * FROM TSPointsOfInterest p LEFT JOIN TSRoutes r ON (p.tRemoteID = r.rRemoteID AND p.tResource = r.rResource) JOIN TSContents c ON (p.tRemoteID = c.dRemoteID AND p.tResource = c.dResource AND c.dLanguage = ?)";
        // An empty resource list yields "()", which selects no row.
        if (whereClause != null && !whereClause.isEmpty()) {
            q += " WHERE " + (whereClause.equalsIgnoreCase("()") ? "0" : whereClause);
        }
        if (debug)
            Log.v(TAG, "Selecting: " + q);
        // The language is the only bound parameter, and it limits the TSContents join to content
        // rows in that language.
        Cursor c = db.rawQuery(q, new String[] { String.valueOf(settings.getLanguage()) });

        c.moveToFirst();
        while (!c.isAfterLast()) {
            // Cached objects are reused, so repeated queries return the same instance for each
            // resource and remote id.
            PointOfInterest poi = poiCache.get(c.getString(c.getColumnIndex("tResource")), c.getString(c.getColumnIndex("tRemoteId")));
            Resource resource = resourcesByName.get(c.getString(c.getColumnIndex("tResource")));

            // Create the poi if it is not cached yet
            if (poi == null) {
                if (resource.isRoutes()) {
                    poi = new Route();
                } else {
                    poi = new PointOfInterest();
                }
                poi.setSource(DataSource.Database);
            }

            // Database-sourced objects are refreshed from the row every time, and JSON-sourced
            // ones only while they still lack content. Route rows also fill the route-specific
            // columns.
            if (poi.getSource() == DataSource.Database || (poi.getSource() == DataSource.JSON && !poi.hasContent())) {
                PointOfInterest.fillFromCursor(poi, c);
                if (resource.isRoutes()) {
                    Route.fillFromCursor((Route) poi, c);
                }
            }

            addIfPasses(poi);

            // Checked after the current row is added, so cancelling returns the rows read so far;
            // the cursor is still closed below.
            if (isStale())
                break;

            c.moveToNext();
        }
        c.close();

        if (sortByDistance && location != null) {
            Collections.sort(results, new DistanceComparator(this));
        }

        // The returned view wraps the current list, which is then replaced, so later calls cannot
        // change what was returned; items added by forClusters appear only in the first query's
        // result.
        List<ResultPointOfInterest> returnList = Collections.unmodifiableList(results);
        results = new ArrayList<ResultPointOfInterest>();

        return new PoiListEvent(returnList);
    }

    private void addIfPasses(PointOfInterest poi) {
        // Defaults to true when there is no clustered map; when the map exists, the lookup must
        // find the item's remote id.
        boolean isClustered = true;
        if (clustered != null) {
            isClustered = this.clustered.get(poi.getRemoteId());
        }

        // If no filters available, just add the result
        // Otherwise, ensure that all filters pass.
        List<ResultFilter> filters = filtersByResource.get(poi.getResource());

        if (filters == null) {
            results.add(new ResultPointOfInterest(poi, isClustered, location));
        } else {
            for (ResultFilter filter : filters) {
                if (!filter.passesFilter(poi)) {
                    return;
                }
            }

            results.add(new ResultPointOfInterest(poi, isClustered, location));
        }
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
