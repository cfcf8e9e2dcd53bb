/*
 * Loads map clusters for one zoom level and bounding box from the TSClusters table, keeping only
 * rows stored for the same set of active resource filters. forBounds fixes the box, the zoom and a
 * filter key string. query, run through execute, reads the matching rows, merges them with
 * clusters held in RouteCache and writes them back there. cancel sets a flag that query checks
 * after each row, so a cancelled run returns the clusters read so far.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.fennovo.settings.SettingsProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ClusterQuery extends RequestTask {
    private static final String TAG = ClusterQuery.class.getSimpleName();

    public static boolean debug = false;
    private PointOfInterestDatabase dbHelper;
    private RouteCache clusterCache;
    private String activeFilters;
    private int zoom;
    private double north;
    private double east;
    private double south;
    private double west;
    /**
     * Set by cancel and read through isStale; nothing resets it, so a cancelled instance stays
     * stale.
     */
    private boolean cancelled = false;

    @Override
    public Object execute() {
        return query();
    }

    private ClusterQuery(SettingsProvider settings) {
        dbHelper = PointOfInterestDatabase.getInstance(settings.getApplicationContext());
        clusterCache = RouteCache.getInstance(settings.getApplicationContext());
    }

    public static ClusterQuery forBounds(SettingsProvider settings, List<Resource> resources, double latitudeNorth, double longitudeEast, double latitudeSouth,
                                         double longitudeWest, int zoom) {
        ClusterQuery instance = new ClusterQuery(settings);
        instance.north = latitudeNorth;
        instance.east = longitudeEast;
        instance.south = latitudeSouth;
        instance.west = longitudeWest;
        instance.zoom = zoom;

        // Build active filter part
        StringBuilder activeFilters = new StringBuilder("{");
        boolean first = true;
        for (Resource resource : resources) {
            if (!first)
                activeFilters.append(",");
            first = false;
            activeFilters.append(resource.toMtkJson(settings.getLanguage()));
        }
        activeFilters.append("}");

        instance.activeFilters = activeFilters.toString();
        return instance;
    }

    public RoutePointsEvent query() {
        List<Cluster> results = new ArrayList<Cluster>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor c = null;

        try {
            String query = "SELECT * FROM TSClusters WHERE " +
                    "cZoom=" + zoom + " AND " +
                    "(cLatitude BETWEEN " + south + " AND " + north + ") AND " +
                    "(cLongitude BETWEEN " + west + " AND " + east + ") AND " +
                    "(cActiveFilters = ?)";

            if (debug) {
                Log.v(TAG, "Selecting: " + query);
            }

            // Only the filter key is bound as a parameter. Zoom and bounds are numbers written
            // into the SQL text, and BETWEEN needs south <= north and west <= east to match
            // anything.
            c = db.rawQuery(query, new String[] { activeFilters });
            c.moveToFirst();

            while (!c.isAfterLast()) {
                // Looks up a cached cluster by its cX, cY and cZoom columns, so repeated queries
                // reuse one object per cluster.
                Cluster cluster = clusterCache.getRoute(c.getString(c.getColumnIndex("cX")), c.getString(c.getColumnIndex("cY")),
                        c.getInt(c.getColumnIndex("cZoom")));

                if (cluster == null) {
                    cluster = new Cluster();
                    cluster.setSource(DataSource.Database);
                }

                // Clusters that came from JSON keep their data; only database-sourced ones,
                // whether new or cached, are refreshed from the row.
                if (cluster.getSource() != DataSource.JSON) {
                    Cluster.fillFromCursor(cluster, c);
                }

                clusterCache.putRoute(cluster);
                results.add(cluster);

                if (isStale())
                    break;

                c.moveToNext();
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        } finally {
            if (c != null)
                c.close();
        }
        return new RoutePointsEvent(Collections.unmodifiableList(results));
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
