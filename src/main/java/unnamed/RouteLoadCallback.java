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
    public void onResult(PointOfInterest pointOfInterest) {
        if (pointOfInterest != null) {
            // A non-null result must be a Route; other PointOfInterest types throw
            // ClassCastException.
            RouteFragment.showRouteFor(fragment, (Route) pointOfInterest);
        } else {
            // A missing route is shown as an error with no exception attached.
            RouteFragment.showErrorFor(fragment, null);
        }
    }

    @Override
    public void onError(Exception error) {
        RouteFragment.showErrorFor(fragment, error);
    }
}
