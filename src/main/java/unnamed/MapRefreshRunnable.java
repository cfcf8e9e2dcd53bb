/*
 * Animates the map to the current location held by its user location overlay, and does nothing
 * while that location is still null.
 */
package unnamed;

import com.fennovo.views.FennovoMapView;

public class MapRefreshRunnable implements Runnable {

    final FennovoMapView mapView;

    public MapRefreshRunnable(FennovoMapView mapView) { this.mapView = mapView; }

    @Override
    public void run() {
        if(FennovoMapView.userLocationOverlayOf(mapView).getMyLocation() != null) {
            mapView.getController().animateTo(FennovoMapView.userLocationOverlayOf(mapView).getMyLocation());
        }
    }
}
