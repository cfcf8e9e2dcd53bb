/*
 * A request task that rebuilds the viewing history, newest first, as a PoiCollection. For each
 * history row it reuses the in-memory point from PointOfInterestCache, or else creates a Route or
 * a plain PointOfInterest according to the row resource's isRoutes flag. Row data is copied in
 * only for objects sourced from the database, or from JSON without content yet. The
 * name-to-Resource map is built once in the constructor from the given resource list.
 */
package unnamed;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;

import com.fennovo.model.PointOfInterest;
import com.fennovo.model.ResultPointOfInterest;
import com.fennovo.model.Route;
import com.fennovo.settings.SettingsProvider;

import java.util.HashMap;
import java.util.List;

public class HistoryLoader extends RequestTask<PoiCollection> {
    private static final String TAG = HistoryLoader.class.getSimpleName();
    private final PointOfInterestDatabase database;
    private final SettingsProvider settings;
    private final Location location;
    private final PointOfInterestCache cache;
    /**
     * Keyed by resource name and matched against the tResource column of each row.
     */
    private final HashMap<String, Resource> routeMap = new HashMap<>();

    public HistoryLoader(Activity activity, SettingsProvider settings, List<Resource> resources, Location location) {
        this.database = PointOfInterestDatabase.getInstance(activity);
        this.settings = settings;
        this.cache = PointOfInterestCache.getInstance(activity);
        for (Resource resource : resources) {
            routeMap.put(resource.getName(), resource);
        }
        this.location = location;
    }

    public PoiCollection loadHistory() {
        // The LEFT JOIN keeps points that have no route row. The inner JOIN on TSContents drops
        // history entries with no content in the selected language.
        String statement = "SELECT * FROM TSHistory h JOIN " +
                "TSPointsOfInterest t ON hRemoteID = tRemoteId AND hResource = tResource " +
                "LEFT JOIN TSRoutes r ON " +
                    "rRemoteID = tRemoteId AND rResource = tResource " +
                "JOIN TSContents d ON dRemoteId = tRemoteId AND dResource = tResource AND dLanguage = ? " +
                "ORDER BY hTime DESC";
        PoiCollection collection = new PoiCollection();
        SQLiteDatabase db = database.getReadableDatabase();
        Cursor cursor = db.rawQuery(statement, new String[]{String.valueOf(settings.getLanguage())});
        PointOfInterest poi;
        // On an empty result moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and an empty collection is returned.
        cursor.moveToFirst();
        Resource resource;
        while (!cursor.isAfterLast()) {
            // Points created below are not put into the cache, so each run builds new objects for
            // history entries that are not cached.
            poi = cache.get(cursor.getString(cursor.getColumnIndex("hResource")), cursor.getString(cursor.getColumnIndex("hRemoteID")));
            resource = routeMap.get(cursor.getString(cursor.getColumnIndex("tResource")));
            if (poi == null) {
                if(resource.isRoutes()) {
                    poi = new Route();
                } else {
                    poi = new PointOfInterest();
                }
                poi.setSource(DataSource.Database);
            }

            // A JSON-sourced point that already has content is left as is, so database values do
            // not overwrite it.
            if (poi.getSource() == DataSource.Database || (poi.getSource() == DataSource.JSON && !poi.hasContent())) {
                PointOfInterest.fillFromCursor(poi, cursor);
                if(resource.isRoutes()) {
                    Route.fillFromCursor((Route)poi, cursor);
                }
            }
            collection.addPoi(new ResultPointOfInterest(poi, true, location));
            cursor.moveToNext();
        }
        cursor.close();

        return collection;
    }

    @Override
    public PoiCollection execute() {
        return loadHistory();
    }

    /**
     * Does nothing, so a running history load cannot be stopped.
     */
    @Override
    public void cancel() {

    }

    /**
     * Always false, so LocalRequestQueue never drops this task as stale.
     */
    @Override
    public boolean isStale() {
        return false;
    }
}
