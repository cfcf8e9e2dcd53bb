package unnamed;

import com.fennovo.model.ResultPointOfInterest;

import java.util.List;

/**
 * Stores the results of a local (offline) load in the caches of the current view and redraws both
 * overlays.
 */
class PoiResultHandler implements PoiResultListener {
    final PoiLayerManager manager;

    PoiResultHandler(PoiLayerManager manager) {
        this.manager = manager;
    }

    @Override
    public void onPoisLoaded(List<Cluster> clusters, List<ResultPointOfInterest> pointsOfInterest) {
        hg<String, ResultPointOfInterest> resultPointsOfInterest = this.manager.poisByZoom.a(this.manager.mapView.b(true));
        if (resultPointsOfInterest == null) {
            resultPointsOfInterest = this.manager.getOrCreatePoiCache();
        }
        resultPointsOfInterest.a();
        for (ResultPointOfInterest poi : pointsOfInterest) {
            resultPointsOfInterest.a(poi.getUniqueKey(), poi);
        }
        this.manager.updatePoiOverlay();

        // An empty cluster list leaves the cluster cache and overlay untouched.
        if (clusters.size() > 0) {
            Cluster cluster = clusters.get(0);
            // The cache is chosen by the first cluster's zoom, so all clusters in one result are
            // expected to share it.
            hg<String, Cluster> cacheClusters = this.manager.clustersByZoom.a(cluster.getZoom());
            if (cacheClusters == null) {
                cacheClusters = this.manager.getOrCreateZoomCache(cluster);
            }
            cacheClusters.a();
            for (Cluster cluster1 : clusters) {
                // Keyed "tileX|tileY", e.g. "12|7". A later cluster for the same tile replaces the
                // earlier one.
                cacheClusters.a(cluster1.getTileX() + "|" + cluster1.getTileY(), cluster1);
            }

            this.manager.updateClusterOverlay();
        }
    }
}
