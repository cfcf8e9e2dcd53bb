/*
 * Default DistanceGetter of HistoryAdapter; it returns the distance stored on each
 * ResultPointOfInterest itself.
 */
package unnamed;

import com.fennovo.model.ResultPointOfInterest;

class ResultDistanceGetter implements DistanceGetter {
    final HistoryAdapter adapter;

    ResultDistanceGetter(HistoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public double getDistance(ResultPointOfInterest poi) {
        return poi.getDistance();
    }
}
