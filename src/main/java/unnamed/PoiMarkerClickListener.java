/*
 * Reacts to marker events on the POI map. A tap opens the point's detail screen and tracks the
 * tap. Expanding a marker whose resource uses routes draws its route, either at once from its
 * vertices or by asking the fragment to load it. Closing such a marker clears the fragment's route
 * and removes any overlay this listener drew. The routeOverlay field carries the drawn overlay
 * from an expand call to the next close call.
 */
package unnamed;

import android.view.View;

import com.fennovo.fragments.MapWithPOIsFragment;
import com.fennovo.map.overlay.POIOverlay;
import com.fennovo.map.overlay.RouteOverlay;
import com.fennovo.model.ResultPointOfInterest;
import com.fennovo.model.Route;

public class PoiMarkerClickListener extends POIOverlay.OnPOIClickedListener {
    final MapWithPOIsFragment fragment;
    /**
     * Holds the one overlay drawn here, or null when none is drawn; a second expand replaces the
     * reference.
     */
    private RouteOverlay routeOverlay;

    public PoiMarkerClickListener(MapWithPOIsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void OnPOIClicked(ResultPointOfInterest item, View v) {
        DetailLauncher.startPoiDetail(item.getPoi(),
                fragment.getArguments(),
                MapWithPOIsFragment.getSettings(fragment),
                fragment.getActivity(),
                MapWithPOIsFragment.getApplication(fragment).getRequestManager(),
                MapWithPOIsFragment.getSidebarItem(fragment).getTitleEN());
        Analytics.trackMarkerTap();
    }

    @Override
    public void OnMarkerExpanded(ResultPointOfInterest item, View v) {
        // Expanding does nothing while the fragment is detached, since the overlay needs its
        // activity.
        if (fragment.isAdded()) {
            if (MapWithPOIsFragment.getSettings(fragment).getResource(item.getPoi().getResource()).usesRoutes()) {
                if (item.getPoi() instanceof Route) {
                    Route route = (Route) item.getPoi();
                    // A route that already has vertices is drawn from them, and the call returns
                    // here without calling loadRoute.
                    if (route.getVertexCount() > 0) {
                        routeOverlay = new RouteOverlay(MapWithPOIsFragment.getSettings(fragment).getRouteColor(), fragment.getActivity(), route);
                        routeOverlay.setStrokeWidth(MapWithPOIsFragment.getSettings(fragment).getRouteThickness());
                        fragment.getMapView().getOverlayManager().add(routeOverlay);
                        return;
                    }
                }
                // Route-based items that are not Route objects, or routes with no vertices, are
                // fetched by resource and remote id instead.
                fragment.loadRoute(item.getPoi().getResource(), item.getPoi().getRemoteId());
            }
            Analytics.trackMarkerOpened();
        }
    }

    @Override
    public void OnMarkerClosed(ResultPointOfInterest item, View v) {
        // A null item is ignored; only resources that use routes have anything to clear.
        if (item != null) {
            if (MapWithPOIsFragment.getSettings(fragment).getResource(item.getPoi().getResource()).usesRoutes()) {
                fragment.clearRoute();
                if (routeOverlay != null) {
                    fragment.getMapView().getOverlayManager().remove(routeOverlay);
                    routeOverlay = null;
                }
            }
        }
    }
}
