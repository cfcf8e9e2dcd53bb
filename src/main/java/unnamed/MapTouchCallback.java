/*
 * Handles map scrolls and zooms the same way. When the fragment has an overlay controller, it
 * updates the fragment's location from the user location overlay's last fix and reloads the
 * controller. It then passes the event on to the fragment's own map listener.
 */
package unnamed;

import com.fennovo.fragments.FennovoMapFragment;

import org.osmdroid.events.MapListener;
import org.osmdroid.events.ScrollEvent;
import org.osmdroid.events.ZoomEvent;

/**
 * Handles map scroll and zoom events.
 */
public class MapTouchCallback implements MapListener {
    final FennovoMapFragment fragment;

    public MapTouchCallback(FennovoMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onScroll(ScrollEvent scrollEvent) {
        // Without an overlay controller nothing is refreshed, and the location is only updated
        // when a user location overlay exists.
        if (FennovoMapFragment.getOverlayController(fragment) != null) {
            if (fragment.mapView.getUserLocationOverlay() != null) {
                fragment.updateLocation(fragment.mapView.getUserLocationOverlay().getLastFix());
            }
            FennovoMapFragment.getOverlayController(fragment).reload();
        }
        // Returns false when no listener is set, otherwise the listener's answer on whether it
        // consumed the scroll.
        return FennovoMapFragment.getMapListener(fragment) != null && FennovoMapFragment.getMapListener(fragment).onScroll(scrollEvent);
    }

    @Override
    public boolean onZoom(ZoomEvent zoomEvent) {
        if (FennovoMapFragment.getOverlayController(fragment) != null) {
            if (fragment.mapView.getUserLocationOverlay() != null) {
                fragment.updateLocation(fragment.mapView.getUserLocationOverlay().getLastFix());
            }
            FennovoMapFragment.getOverlayController(fragment).reload();
        }
        // Same rule as for scrolls: false without a listener, otherwise its result.
        return FennovoMapFragment.getMapListener(fragment) != null && FennovoMapFragment.getMapListener(fragment).onZoom(zoomEvent);
    }
}
