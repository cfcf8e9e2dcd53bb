/*
 * Moves the route fragment's elevation marker overlay to each point picked in the elevation
 * profile, and records one usage event after the first selection.
 */
package unnamed;

import com.fennovo.fragments.RouteFragment;

import org.osmdroid.util.GeoPoint;

/**
 * Moves the map marker to the selected point and tracks the first real use.
 */
class GeoPointSelectionListener implements GeoPointListener {
    final RouteDrawRunnable outer;
    private boolean firstSeen;
    private boolean handled;

    GeoPointSelectionListener(RouteDrawRunnable outer) {
        this.outer = outer;
        this.firstSeen = false;
        this.handled = false;
    }

    @Override
    public void onPointSelected(GeoPoint geoPoint) {
        RouteFragment.getElevationMarkerOverlay(outer.outer.fragment).setLocation(geoPoint);
        // Two flags skip the first call: call 1 only sets firstSeen, call 2 tracks and sets
        // handled, and call 3 onward only moves the marker.
        if (firstSeen && !handled) {
            handled = true;
            Analytics.trackElevationProfileUsed();
        }
        firstSeen = true;
    }
}
