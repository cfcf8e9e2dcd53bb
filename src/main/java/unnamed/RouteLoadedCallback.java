package unnamed;

import android.view.View;

import com.fennovo.fragments.RouteFragment;

/**
 * Called with the loaded route data.
 */
public class RouteLoadedCallback implements RouteCallback {
    final RouteFragment fragment;

    public RouteLoadedCallback(RouteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRouteLoaded(ElevationProfile2 route) {
        // Update Map
        if (fragment.isAdded()) {
            // The old route overlay is removed and cleared before the new route is shown.
            fragment.getMapView().getOverlayManager().remove(RouteFragment.getRouteOverlay(fragment));
            RouteFragment.setRouteOverlay(fragment, null);
            RouteFragment.getProgressBar(fragment).setVisibility(View.GONE);
            // Any earlier matcher is stopped so that only one matcher receives locations.
            if (RouteFragment.getDataLoader(fragment) != null) {
                RouteFragment.getDataLoader(fragment).stop();
                RouteFragment.setDataLoader(fragment, null);
            }
            RouteFragment.setDataLoader(fragment, new RouteLocationMatcher(route, RouteFragment.getRouteListener(fragment)));
            // Seeds the new matcher with the last known fix, if there is one, instead of waiting
            // for the next update.
            if (RouteFragment.getLocationOverlay(fragment).getLastLocation() != null) {
                RouteFragment.getDataLoader(fragment).enqueueLocation(RouteFragment.getLocationOverlay(fragment).getLastLocation());
            }
            RouteFragment.getPermissionHelper(fragment).setTrackingListener(new LocationCallback(this));
            // Drawing is held as a pending task; if bounds are not applied yet, the pre-draw
            // listener runs it later.
            RouteFragment.setPendingRouteTask(fragment, new RouteDrawRunnable(this, route));
            if (!RouteFragment.hasRouteOverlay(fragment)) {
                RouteFragment.showRouteDataFor(fragment, route);
            }
            // Delay task if zoom has not been applied yet
            if (RouteFragment.isBoundsApplied(fragment) && RouteFragment.getPendingRouteTask(fragment) != null) {
                RouteFragment.getPendingRouteTask(fragment).run();
                RouteFragment.setPendingRouteTask(fragment, null);
            }
        }
    }

    @Override
    public void onRouteError(Exception error) {
        // Runs without the isAdded check used on success.
        ErrorReporter.report(error);
        RouteFragment.getProgressBar(fragment).setVisibility(View.GONE);
    }
}
