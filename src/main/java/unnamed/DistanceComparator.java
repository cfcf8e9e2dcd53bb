/*
 * Casts both arguments to ResultPointOfInterest, so sorting any other type throws
 * ClassCastException; Double.compare keeps the order total and places NaN distances after all
 * others.
 */
package unnamed;

import com.fennovo.model.ResultPointOfInterest;

import java.util.Comparator;

/**
 * Orders results by ascending distance.
 */
class DistanceComparator implements Comparator {
    final PointOfInterestQuery query;

    DistanceComparator(PointOfInterestQuery query){
        this.query = query;
    }

    @Override
    public int compare(Object object1, Object object2) {
        return compareByDistance((ResultPointOfInterest)object1, (ResultPointOfInterest)object2);
    }

    public int compareByDistance(ResultPointOfInterest o1, ResultPointOfInterest o2) {
        return Double.compare(o1.getDistance(), o2.getDistance());
    }
}
