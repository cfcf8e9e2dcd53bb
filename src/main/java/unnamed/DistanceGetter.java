/*
 * Returns a distance for a result point; HistoryAdapter hides NaN values.
 */
package unnamed;

import com.fennovo.model.ResultPointOfInterest;

public interface DistanceGetter {

    double getDistance(ResultPointOfInterest poi);
}
