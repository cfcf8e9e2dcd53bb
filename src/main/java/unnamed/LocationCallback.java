/*
 * Feeds each location update from the map's follow controller into the route fragment's distance
 * matcher, and ignores heading changes.
 */
package unnamed;

import android.location.Location;

import com.fennovo.fragments.RouteFragment;

/**
 * Forwards location updates to the route matcher.
 */
class LocationCallback implements OverlayTrackingListener {
    final RouteLoadedCallback outer;

    LocationCallback(RouteLoadedCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onHeadingChanged(float v) {
        // Nothing
    }

    @Override
    public void onLocationChanged(Location location) {
        // The matcher is looked up on every call, so updates go to whichever matcher the fragment
        // holds at that moment.
        RouteFragment.getDistanceMatcher(outer.fragment).enqueueLocation(location);
    }
}
