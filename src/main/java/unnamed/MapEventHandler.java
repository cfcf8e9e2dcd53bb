/*
 * Listens to map scroll and zoom events. On scroll, it refreshes the zoom buttons from whether the
 * map can still zoom in or out.
 */
package unnamed;

import org.osmdroid.events.MapListener;
import org.osmdroid.events.ScrollEvent;
import org.osmdroid.events.ZoomEvent;

class MapEventHandler implements MapListener {

    final MapFollowController owner;

    MapEventHandler(MapFollowController anOwner) {
        owner = anOwner;
    }

    @Override
    public boolean onScroll(ScrollEvent event) {
        owner.mapControls.setZoomState(owner.mapView.canZoomIn(), owner.mapView.canZoomOut());
        // Returning false leaves the event unconsumed.
        return false;
    }

    @Override
    public boolean onZoom(ZoomEvent event) {
        return false;
    }
}
