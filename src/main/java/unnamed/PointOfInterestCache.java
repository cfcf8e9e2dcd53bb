/*
 * A process-wide cache of points of interest keyed by their resource and remote id, with 125
 * entries per 96 MB of memory class.
 */
package unnamed;

import android.content.Context;

import com.fennovo.model.PointOfInterest;

public class PointOfInterestCache extends KeyedCache<PointOfInterest> {
    private static PointOfInterestCache instance;

    private PointOfInterestCache(Context context) {
        super(context, 125);
    }

    public static PointOfInterestCache getInstance(Context context) {
        if(instance == null) {
            instance = new PointOfInterestCache(context);
        }
        return instance;
    }

    /**
     * Uses the point's own resource and remote id, the same pair HistoryLoader uses for its
     * lookups.
     */
    public void putPointOfInterest(PointOfInterest poi) {
        put(poi.getResource(), poi.getRemoteId(), poi);
    }
}
