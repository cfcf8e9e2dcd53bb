package unnamed;

import com.fennovo.fragments.FennovoMapFragment;

/**
 * Handles map scroll and zoom events.
 */
public class MapTouchCallback implements MapEventCallback {
    final FennovoMapFragment fragment;

    public MapTouchCallback(FennovoMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onScrollEvent(MapScrollEvent scrollEvent) {
        // Location and overlay updates happen only while an overlay controller exists.
        if (FennovoMapFragment.getOverlayController(fragment) != null) {
            if (fragment.mapView.getUserLocationOverlay() != null) {
                fragment.updateLocation(fragment.mapView.getUserLocationOverlay().getLastLocation());
            }
            FennovoMapFragment.getOverlayController(fragment).onMapMoved();
        }
        // The event is consumed only if a listener is set and it consumes the event; otherwise the
        // map handles it.
        return FennovoMapFragment.getMapListener(fragment) != null && FennovoMapFragment.getMapListener(fragment).onScrollEvent(scrollEvent);
    }

    @Override
    public boolean onZoomEvent(MapZoomEvent zoomEvent) {
        // The same steps as for scrolling, so zooming also refreshes location and overlays.
        if (FennovoMapFragment.getOverlayController(fragment) != null) {
            if (fragment.mapView.getUserLocationOverlay() != null) {
                fragment.updateLocation(fragment.mapView.getUserLocationOverlay().getLastLocation());
            }
            FennovoMapFragment.getOverlayController(fragment).onMapMoved();
        }
        return FennovoMapFragment.getMapListener(fragment) != null && FennovoMapFragment.getMapListener(fragment).onZoomEvent(zoomEvent);
    }
}
