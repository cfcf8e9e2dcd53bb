/*
 * Splits the map's visible area into map tiles at the current zoom level and queues one
 * point-of-interest query per tile. Each query's result goes to a ClusterFetchCallback that
 * receives this loader, the tile coordinates, the listener and the start time. The tileCount,
 * loadedCount, tiles and pois fields are reset for each pass so those callbacks can collect
 * results. A new pass starts only while loading is false.
 */
package unnamed;

import android.graphics.Point;
import android.location.Location;

import com.fennovo.model.ResultPointOfInterest;
import com.fennovo.settings.SettingsProvider;

import java.util.ArrayList;
import java.util.List;

import org.osmdroid.util.BoundingBoxE6;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.util.TileSystem;
import org.osmdroid.views.MapView;

public class PoiTileLoader {
    private final static String TAG = PoiTileLoader.class.getSimpleName();
    protected final Point topLeft = new Point();
    protected final Point bottomRight = new Point();
    final SettingsProvider settings;
    int tileCount;
    int loadedCount;
    List<Cluster> tiles;
    List<ResultPointOfInterest> pois;
    boolean loading = false;
    private final MapView map;
    private final LocalRequestQueue loader;
    private BoundingBoxE6 boundingBox;

    public PoiTileLoader(SettingsProvider settings, MapView map, LocalRequestQueue loader) {
        this.settings = settings;
        this.map = map;
        this.loader = loader;
    }

    public void loadPoisAround(List<Resource> resources, Location location, final PoiResultListener listener) {
        // Calls made while loading, or with no listener, return without doing anything.
        if (!loading && listener != null) {
            final long start = System.currentTimeMillis();
            loading = true;

            final int zoomLevel = map.getZoomLevel(true);

            boundingBox = map.getBoundingBox();

            // The north-west corner of the box goes into topLeft and the south-east corner into
            // bottomRight as pixels; both are then turned into tile indices in place.
            TileSystem.LatLongToPixelXY(boundingBox.getLatNorthE6() / 1e6, boundingBox.getLonWestE6() / 1e6, zoomLevel, topLeft);

            TileSystem.LatLongToPixelXY(boundingBox.getLatSouthE6() / 1e6, boundingBox.getLonEastE6() / 1e6, zoomLevel, bottomRight);
            TileSystem.PixelXYToTileXY(topLeft.x, topLeft.y, topLeft);
            TileSystem.PixelXYToTileXY(bottomRight.x, bottomRight.y, bottomRight);

            // Tile ranges are inclusive. For example, tiles x 10 to 12 and y 20 to 21 give 3 * 2 =
            // 6 queries.
            tileCount = (bottomRight.x - topLeft.x + 1) * (bottomRight.y - topLeft.y + 1);

            loadedCount = 0;
            tiles = new ArrayList<Cluster>();
            pois = new ArrayList<ResultPointOfInterest>();
            for (int x = topLeft.x; x <= bottomRight.x; x++) {
                for (int y = topLeft.y; y <= bottomRight.y; y++) {
                    // A tile's corners in pixels come from its own index and from the next index,
                    // which marks its bottom-right edge.
                    Point cornerTopLeft = TileSystem.TileXYToPixelXY(x, y, null);
                    Point cornerBottomRight = TileSystem.TileXYToPixelXY(x + 1, y + 1, null);
                    GeoPoint geoTopLeft = TileSystem.PixelXYToLatLong(cornerTopLeft.x, cornerTopLeft.y, zoomLevel, null);
                    GeoPoint geoBottomRight = TileSystem.PixelXYToLatLong(cornerBottomRight.x, cornerBottomRight.y, zoomLevel, null);
                    ArrayList<GeoPoint> corners = new ArrayList<>();
                    corners.add(geoTopLeft);
                    corners.add(geoBottomRight);
                    // fromGeoPoints takes the north, south, east and west limits from the two
                    // corners, whatever their order.
                    BoundingBoxE6 box = BoundingBoxE6.fromGeoPoints(corners);


                    // The query bounds are passed as north, east, south and west, in degrees.
                    PointOfInterestQuery query = PointOfInterestQuery.forBounds(settings, resources,
                            box.getLatNorthE6() / 1e6, box.getLonEastE6() / 1e6, box.getLatSouthE6() / 1e6, box.getLonWestE6() / 1e6, location);
                    loader.enqueue(query, new ClusterFetchCallback(this, zoomLevel, x, y, listener, start));
                }
            }
        }
    }
}
