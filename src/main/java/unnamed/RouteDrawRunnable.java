/*
 * Puts loaded elevation data onto the route screen. It checks the vertex count, then fills the
 * elevation profile view and adds the marker overlay to the map. It also links point selection in
 * the profile back to that marker. It keeps its creating callback to reach the fragment.
 */
package unnamed;

import com.fennovo.fragments.RouteFragment;

/**
 * Called to draw a route onto the map.
 */
class RouteDrawRunnable implements Runnable {
    final RouteLoadedCallback outer;
    final ElevationProfileData route;

    RouteDrawRunnable(RouteLoadedCallback outer, ElevationProfileData route) {
        this.outer = outer;
        this.route = route;
    }

    @Override
    public void run() {
        // A route needs at least two vertices; fewer are only reported, with the route's
        // resource and id.
        if (route.getVertexCount() < 2) {
            ErrorReporter.report(new Exception("Received invalid route data for route " + RouteFragment.getRoute(outer.fragment).getResource() + "/" + RouteFragment.getRoute(outer.fragment).getRemoteId()));
        } else {
            RouteFragment.getElevationProfileView(outer.fragment).setElevationData(route);
            outer.fragment.mapView.getOverlays().add(RouteFragment.getElevationMarkerOverlay(outer.fragment));
            if (RouteFragment.getSlidingDrawer(outer.fragment) != null) {
                // With a drawer, the marker is enabled only while the drawer is open, matching the
                // drawer listeners; without a drawer it is always enabled.
                RouteFragment.getElevationMarkerOverlay(outer.fragment).setEnabled(RouteFragment.getSlidingDrawer(outer.fragment).isOpened());
            } else {
                RouteFragment.getElevationMarkerOverlay(outer.fragment).setEnabled(true);
            }
            // The listener gets this runnable so it can reach the fragment through outer.outer.
            RouteFragment.getElevationProfileView(outer.fragment).setGeoPointSelectedListener(new GeoPointSelectionListener(this));
        }
    }
}
