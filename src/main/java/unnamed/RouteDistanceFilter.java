/*
 * Holds an inclusive index range into the threshold strings, set by setRange, and turns it into
 * three filter forms: a distance clause listing the selected thresholds, an SQL condition on
 * r.rDistance, and an in-memory check on Route objects. All three consult isUnbounded to decide
 * whether any filter applies. Every method except the two getters is synchronized on the instance,
 * so a range change cannot interleave with building a filter. Thresholds are parsed as doubles at
 * each use, so a non-numeric entry throws at that point.
 */
package unnamed;

import com.fennovo.model.PointOfInterest;
import com.fennovo.model.Route;

/**
 * Selects routes by an index range over the thresholds. Each threshold is scaled by 1000 before
 * comparing with route distance.
 */
public class RouteDistanceFilter implements ResultFilter {
    private static final String TAG = RouteDistanceFilter.class.getSimpleName();

    private String[] thresholds = null;
    private int minIndex, maxIndex;

    /**
     * maxIndex starts at the last index, so a new filter covers the full range and counts as
     * unbounded. A null array throws here.
     */
    public RouteDistanceFilter(String[] thresholds) {
        this.thresholds = thresholds;
        this.minIndex = 0;
        this.maxIndex = thresholds.length - 1;
    }

    /**
     * Indices are stored as given. The array reads below rely on 0 <= minIndex <= maxIndex <
     * thresholds.length.
     */
    public synchronized void setRange(int minIndex, int maxIndex) {
        this.minIndex = minIndex;
        this.maxIndex = maxIndex;
    }

    @Override
    public synchronized boolean hasMTKFilter() {
        return !isUnbounded();
    }

    @Override
    public synchronized String getMTKFilter() {
        // Example with thresholds {"0","5","10","20"} and range 1-2: the result is "distance":
        // ["5","10"].
        StringBuilder clause = new StringBuilder("\"distance\": [");
        for (int i = minIndex; i <= maxIndex; ++i) {
            clause.append('"');
            clause.append(thresholds[i]);
            clause.append('"');
            if (i != maxIndex)
                clause.append(',');
        }
        clause.append(']');
        return clause.toString();
    }

    @Override
    public synchronized boolean hasDatabaseFilter() {
        return !isUnbounded();
    }

    @Override
    public synchronized String getDatabaseFilter() {
        String returnValue = "(r.rDistance >= 0)";
        // Example with thresholds {"0","5","10","20"}: range 1-2 gives BETWEEN 5000.0 AND 10000.0,
        // range 3-3 gives >= 10000.0, and range 1-3 gives >= 5000.0.
        if (minIndex != maxIndex && maxIndex != thresholds.length - 1) {
            returnValue = "(r.rDistance BETWEEN " + Double.parseDouble(thresholds[minIndex]) * 1000 + " AND " + Double.parseDouble(thresholds[maxIndex]) * 1000 + ")";
        } else {
            if (minIndex == thresholds.length - 1) {
                returnValue = "(r.rDistance >= " + Double.parseDouble(thresholds[minIndex - 1]) * 1000 + ")";
            } else if (minIndex != 0 && maxIndex == thresholds.length - 1) {
                returnValue = "(r.rDistance >= " + Double.parseDouble(thresholds[minIndex]) * 1000 + ")";
            }
        }

        // A range that keeps the default condition is reported, but the condition is still
        // returned.
        if (returnValue.equalsIgnoreCase("(r.rDistance >= 0)")) {
            ErrorReporter.report(new Exception("Failed to get Database Filter for " + minIndex + " - " + maxIndex));
        }

        return returnValue;
    }

    @Override
    public synchronized boolean hasObjectFilter() {
        return !isUnbounded();
    }

    @Override
    public synchronized boolean passesFilter(PointOfInterest poi) {
        if (poi instanceof Route) {
            Route route = (Route) poi;
            // The lower bound applies only when minIndex is neither the first nor the last index.
            if (minIndex != 0 && minIndex != thresholds.length - 1) {
                // Example: a range of 2-3 with {"0","5","10","20"} rejects routes shorter than
                // 10000.
                if (route.getDistance() < Double.parseDouble(thresholds[minIndex]) * 1000) {
                    return false;
                }
            }

            // A range that starts at the last index passes routes at least as long as the previous
            // threshold. Otherwise a last maxIndex means there is no upper bound.
            if (minIndex == thresholds.length - 1) {
                return route.getDistance() >= Double.parseDouble(thresholds[minIndex - 1]) * 1000;
            } else
                return maxIndex == thresholds.length - 1 || !(route.getDistance() > Double.parseDouble(thresholds[maxIndex]) * 1000);
        }
        // A point that is not a Route never passes.
        return false;
    }

    /**
     * The full range, or a single index other than the last, counts as no filter.
     */
    private synchronized boolean isUnbounded() {
        // With four thresholds, the ranges 0-3 and 2-2 count as unbounded, while 3-3 and 1-3 do
        // not.
        return ((minIndex == 0 && maxIndex == thresholds.length - 1) || (minIndex == maxIndex && minIndex != thresholds.length - 1));
    }

    public int getMinIndex() {
        return minIndex;
    }

    public int getMaxIndex() {
        return maxIndex;
    }
}
