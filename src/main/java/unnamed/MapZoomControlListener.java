/*
 * Forwards zoom-in and zoom-out presses from the map controls to the map view's controller, one
 * zoom level per call.
 */
package unnamed;

import com.fennovo.fragments.MapWithPOIsFragment;

public class MapZoomControlListener implements MapZoomCallback {
    final MapWithPOIsFragment fragment;

    public MapZoomControlListener(MapWithPOIsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onZoomOut() {
        fragment.mapView.getController().zoomOut();
    }

    @Override
    public void onZoomIn() {
        fragment.mapView.getController().zoomIn();
    }
}
