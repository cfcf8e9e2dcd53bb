/*
 * Bridges the location search to the map fragment: a chosen geocode result pans the fragment's map
 * view there with animation.
 */
package unnamed;

import com.fennovo.fragments.MapWithPOIsFragment;

import org.osmdroid.util.GeoPoint;

/**
 * Moves the map to the place picked by the map's location search.
 */
public class MapLocationSelectedListener implements LocationSelectedListener {
    final MapWithPOIsFragment fragment;

    public MapLocationSelectedListener(MapWithPOIsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLocationSelected(GeocodeResult result) {
        // The latitude and longitude are copied into a new GeoPoint; no zoom level is set here.
        fragment.mapView.getController().animateTo(
                new GeoPoint(result.getLocation().getLatitude(), result.getLocation().getLongitude()));
    }
}
