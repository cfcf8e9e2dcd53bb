/*
 * Keeps the map's zoom buttons in step with the map: after each scroll event they take the map
 * view's current can-zoom-in and can-zoom-out state. Zoom events change nothing here, and both
 * callbacks return false, leaving events unconsumed.
 */
package unnamed;

import com.fennovo.fragments.MapWithPOIsFragment;

import org.osmdroid.events.MapListener;
import org.osmdroid.events.ScrollEvent;
import org.osmdroid.events.ZoomEvent;

public class MapGestureListener implements MapListener {
    final MapWithPOIsFragment fragment;

    public MapGestureListener(MapWithPOIsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onScroll(ScrollEvent event) {
        MapWithPOIsFragment.getMapControls(fragment).setZoomState(fragment.mapView.canZoomIn(), fragment.mapView.canZoomOut());
        return false;
    }

    @Override
    public boolean onZoom(ZoomEvent event) {
        return false;
    }
}
