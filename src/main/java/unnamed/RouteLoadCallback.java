/*
 * Turns the result of a route request into either the route display or the error display of the
 * route fragment.
 */
package unnamed;

import com.fennovo.fragments.RouteFragment;
import com.fennovo.model.PointOfInterest;
import com.fennovo.model.Route;

/**
 * Called when a route has been loaded.
 */
public class RouteLoadCallback implements ResultCallback<PointOfInterest>{
    final RouteFragment fragment;

    public RouteLoadCallback(RouteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(PointOfInterest pointOfInterest) {
        // A null result is shown as an error with no exception, and a non-null result must be a
        // Route or the cast throws.
        if (pointOfInterest != null) {
            RouteFragment.showRoute(fragment, (Route) pointOfInterest);
        } else {
            RouteFragment.showError(fragment, null);
        }
    }

    @Override
    public void onError(Exception error) {
        RouteFragment.showError(fragment, error);
    }
}
