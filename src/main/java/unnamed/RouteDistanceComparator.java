/*
 * Orders list results by minimum route distance, smallest first.
 */
package unnamed;

import com.fennovo.fragments.ListWithPOIsFragment;
import com.fennovo.model.ResultPointOfInterest;

import java.util.Comparator;

public class RouteDistanceComparator implements Comparator<Object> {
    final ListWithPOIsFragment fragment;

    public RouteDistanceComparator(ListWithPOIsFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public int compare(Object lhs, Object rhs) {
        // Both arguments must be ResultPointOfInterest, and any other type throws
        // ClassCastException.
        return compareByRoute((ResultPointOfInterest) lhs, (ResultPointOfInterest) rhs);
    }

    public int compareByRoute(ResultPointOfInterest lhs, ResultPointOfInterest rhs) {
        // Double.compare puts NaN after every number.
        return Double.compare(lhs.getMinRouteDistance(), rhs.getMinRouteDistance());
    }

}
