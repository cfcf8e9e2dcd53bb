/*
 * Resets the route screen for newly loaded elevation data, but only while the fragment is
 * attached. It drops the previous route overlay, hides the progress bar, replaces the distance
 * matcher and sends location updates into it. Drawing is wrapped in a runnable. That runnable runs
 * at once if the drawer-open flag is already set; otherwise the fragment's pre-draw listener runs
 * it later.
 */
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
    public void onRouteLoaded(ElevationProfileData route) {
        // Update Map
        if (fragment.isAdded()) {
            fragment.getMapView().getOverlayManager().remove(RouteFragment.getRouteOverlay(fragment));
            RouteFragment.setRouteOverlay(fragment, null);
            RouteFragment.getProgressBar(fragment).setVisibility(View.GONE);
            // The old matcher is stopped before it is replaced; the new one reports to the
            // fragment's distance listener.
            if (RouteFragment.getDistanceMatcher(fragment) != null) {
                RouteFragment.getDistanceMatcher(fragment).stop();
                RouteFragment.setDistanceMatcher(fragment, null);
            }
            RouteFragment.setDistanceMatcher(fragment, new LocationMatcher(route, RouteFragment.getMatchDistanceListener(fragment)));
            // Seeding the new matcher with the last known location gives progress before the next
            // location update arrives.
            if (RouteFragment.getUserLocationOverlay(fragment).getLastLocation() != null) {
                RouteFragment.getDistanceMatcher(fragment).enqueueLocation(RouteFragment.getUserLocationOverlay(fragment).getLastLocation());
            }
            RouteFragment.getMapFollowController(fragment).setLocationListener(new LocationCallback(this));
            RouteFragment.setPendingRunnable(fragment, new RouteDrawRunnable(this, route));
            if (!RouteFragment.isRouteLineShown(fragment)) {
                RouteFragment.zoomToPoi(fragment, route);
            }
            // Delay task if zoom has not been applied yet
            if (RouteFragment.isDrawerOpen(fragment) && RouteFragment.getPendingRunnable(fragment) != null) {
                // Clearing the pending runnable after running it keeps the pre-draw listener from
                // drawing the route a second time.
                RouteFragment.getPendingRunnable(fragment).run();
                RouteFragment.setPendingRunnable(fragment, null);
            }
        }
    }

    @Override
    public void onRouteError(Exception error) {
        ErrorReporter.report(error);
        RouteFragment.getProgressBar(fragment).setVisibility(View.GONE);
    }
}
