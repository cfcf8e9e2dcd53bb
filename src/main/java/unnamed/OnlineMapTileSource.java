package unnamed;

import android.graphics.Point;

import org.osmdroid.ResourceProxy;
import org.osmdroid.tileprovider.MapTile;
import org.osmdroid.tileprovider.tilesource.XYTileSource;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.util.TileSystem;

/**
 * Sends tiles whose computed lat falls outside 17..75 to one URL template, which the settings can
 * replace. All other tiles use the base class URL built from the configured base URLs.
 */
public class OnlineMapTileSource extends XYTileSource {

    GeoPoint geoPoint = new GeoPoint(0, 0);
    Point pixel = new Point();
    public String fallbackUrl = "http://otile1.mqcdn.com/tiles/1.0.0/osm/{z}/{x}/{y}.jpg";

    public OnlineMapTileSource(String name, ResourceProxy.string resourceId, final int zoomMinLevel, final int zoomMaxLevel,
                                final int tileSizePixels, final String imageFilenameEnding, final String... baseUrl) {
        super(name, resourceId, zoomMinLevel, zoomMaxLevel, tileSizePixels, imageFilenameEnding, baseUrl);
    }

    @Override
    public String getTileURLString(MapTile tile){
        pixel = TileSystem.TileXYToPixelXY(tile.getX(), tile.getY(), pixel);
        geoPoint = TileSystem.PixelXYToLatLong(pixel.x, pixel.y, tile.getZoomLevel(), geoPoint);
        double lat = geoPoint.getLatitudeE6()/1E6;

        // The x, y and zoom level of the tile replace {x}, {y} and {z} in the template, for
        // example tile 3/4 at zoom 5 gives .../5/3/4.jpg.
        if(lat<17 || lat>75)
            return fallbackUrl
                .replace("{x}", tile.getX() + "")
                .replace("{y}", tile.getY() + "")
                .replace("{z}", tile.getZoomLevel() + "");

        return super.getTileURLString(tile);
    }
}
