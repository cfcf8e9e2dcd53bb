/*
 * Switches the POI list adapter between two orderings when the sort choice changes: by the nearer
 * of start and end distance, or by minimum route distance. Each ordering is set as a matched pair
 * of comparator and distance getter, so the row order and the distance shown for each row agree.
 */
package unnamed;

import com.fennovo.fragments.ListWithPOIsFragment;
import com.fennovo.model.ResultPointOfInterest;

import java.util.Comparator;

public class ListCallbackAdapter implements SortChangeListener {
    final ListWithPOIsFragment fragment;

    public ListCallbackAdapter(ListWithPOIsFragment fragment) {
        this.fragment = fragment;
    }


    /**
     * Sorts ascending by shortestDistance, and Double.compare puts NaN after every number.
     */
    Comparator<ResultPointOfInterest> distanceComparator = new Comparator<ResultPointOfInterest>() {
        @Override
        public int compare(ResultPointOfInterest r1, ResultPointOfInterest r2) {
            return Double.compare(shortestDistance(r1), shortestDistance(r2));
        }
    };
    DistanceGetter distanceGetter = new DistanceGetter() {
        @Override
        public double getDistance(ResultPointOfInterest result) {
            return shortestDistance(result);
        }
    };

    Comparator<ResultPointOfInterest> routeComparator = new Comparator<ResultPointOfInterest>() {
        @Override
        public int compare(ResultPointOfInterest r1, ResultPointOfInterest r2) {
            return Double.compare(r1.getMinRouteDistance(), r2.getMinRouteDistance());
        }
    };
    DistanceGetter routeGetter = new DistanceGetter() {
        @Override
        public double getDistance(ResultPointOfInterest result) {
            return result.getMinRouteDistance();
        }
    };

    /**
     * NaN marks a missing distance. Example: distance NaN and end 3.0 give 3.0, distance 2.0 and
     * end 5.0 give 2.0, and both NaN give NaN.
     */
    private double shortestDistance(ResultPointOfInterest r) {
        if (Double.isNaN(r.getDistance()))
            return r.getEndDistance();
        if (Double.isNaN(r.getEndDistance()))
            return r.getDistance();

        return Math.min(r.getDistance(), r.getEndDistance());
    }

    @Override
    public void onSortChanged(String sort) {
        // Matching ignores case. Any other value, including an unknown one, selects the route
        // ordering, and a null sort throws NullPointerException.
        if (sort.equalsIgnoreCase("startEnd")) {
            ListWithPOIsFragment.getPoiListAdapter(fragment).setDistanceGetter(distanceGetter);
            ListWithPOIsFragment.getPoiListAdapter(fragment).setComparator(distanceComparator);
        } else {
            ListWithPOIsFragment.getPoiListAdapter(fragment).setDistanceGetter(routeGetter);
            ListWithPOIsFragment.getPoiListAdapter(fragment).setComparator(routeComparator);
        }
    }
}
