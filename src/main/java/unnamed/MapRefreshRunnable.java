package unnamed;

import com.fennovo.views.FennovoMapView;

public class MapRefreshRunnable implements Runnable {

    final FennovoMapView mapView;

    public MapRefreshRunnable(FennovoMapView mapView) { this.mapView = mapView; }

    @Override
    public void run() {
        // Does nothing until the overlay has a position. After that, each run passes the position
        // to the map controller.
        if(FennovoMapView.getOverlay(mapView).getPosition() != null) {
            mapView.getController().a(FennovoMapView.getOverlay(mapView).getPosition());
        }
    }
}
