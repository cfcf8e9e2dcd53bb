/*
 * Builds one MarkerOverlay per endpoint from an asset bitmap, sizes it with POIOverlay.setBounds
 * for the current settings, and appends it to the map's overlay list.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;

import com.fennovo.map.overlay.MarkerOverlay;
import com.fennovo.map.overlay.POIOverlay;
import com.fennovo.settings.FennovoSettings;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;

/**
 * Marks the first and the last vertex of a route line on the map.
 */
public class RouteEndpointMarkers {

    /**
     * The end marker is added first, so that on a round trip the start marker lies on top.
     */
    public static void add(MapView mapView, Activity activity, FennovoSettings settings, GeoPoint start, GeoPoint end) {
        mapView.getOverlays().add(createMarker(activity, settings, "map/marker/routeEndMarker.png", end));
        // Nothing here removes earlier markers, so calling add twice leaves four marker overlays
        // on the map.
        mapView.getOverlays().add(createMarker(activity, settings, "map/marker/routeStartMarker.png", start));
    }

    private static MarkerOverlay createMarker(Activity activity, FennovoSettings settings, String path, GeoPoint location) {
        // The bitmap comes from the shared BitmapLoader on every call. Wrapping it with the
        // activity's resources makes it scale to the screen density.
        BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), BitmapLoader.getInstance(activity).getBitmap(path));
        MarkerOverlay overlay = new MarkerOverlay(activity, POIOverlay.setBounds(drawable, settings));
        overlay.setLocation(location);
        return overlay;
    }
}
