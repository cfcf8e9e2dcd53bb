package unnamed;

import com.fennovo.fragments.MapWithPOIsFragment;

public class MapGestureListener implements MapEventCallback {
    final MapWithPOIsFragment fragment;

    public MapGestureListener(MapWithPOIsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMapTapped(MapScrollEvent event) {
        // Refreshes zoom button enablement from the map's current zoom limits on every tap.
        MapWithPOIsFragment.getMapControls(fragment).updateZoomButtons(fragment.mapView.canZoomIn(), fragment.mapView.canZoomOut());
        // Neither callback claims the event.
        return false;
    }

    @Override
    public boolean onMapGestureEnded(MapZoomEvent event) {
        return false;
    }
}
