/*
 * Callback that receives the clusters and POIs of a finished tile load.
 */
package unnamed;

import com.fennovo.model.ResultPointOfInterest;

import java.util.List;

public interface PoiResultListener {
    void onPoisLoaded(List<Cluster> clusters, List<ResultPointOfInterest> pointsOfInterest);
}
