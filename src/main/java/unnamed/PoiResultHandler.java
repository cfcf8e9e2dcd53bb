/*
 * Takes the tiles and POIs of a local load and replaces the cached entries. POIs go into the cache
 * for the current map zoom under their unique key. Clusters go into the cache for the first
 * cluster's zoom under "tileX|tileY". Both overlays are then redrawn from the caches.
 */
package unnamed;

import android.support.v4.util.LruCache;

import com.fennovo.model.ResultPointOfInterest;

import java.util.List;

class PoiResultHandler implements PoiResultListener {
    final PoiLayerManager manager;

    PoiResultHandler(PoiLayerManager manager) {
        this.manager = manager;
    }

    @Override
    public void onPoisLoaded(List<Cluster> clusters, List<ResultPointOfInterest> pointsOfInterest) {
        LruCache<String, ResultPointOfInterest> resultPointsOfInterest = this.manager.poisByZoom.get(this.manager.mapView.getZoomLevel(true));
        if (resultPointsOfInterest == null) {
            resultPointsOfInterest = this.manager.createPoiCache();
        }
        // Evicting first leaves only this load's POIs in the cache, with no entries kept from
        // earlier server responses.
        resultPointsOfInterest.evictAll();
        for (ResultPointOfInterest poi : pointsOfInterest) {
            resultPointsOfInterest.put(poi.getUniqueKey(), poi);
        }
        this.manager.updatePoiOverlay();

        // An empty cluster list leaves the cluster cache and overlay as they were.
        if (clusters.size() > 0) {
            Cluster cluster = clusters.get(0);
            LruCache<String, Cluster> cacheClusters = this.manager.clustersByZoom.get(cluster.getZoom());
            if (cacheClusters == null) {
                cacheClusters = this.manager.createClusterCache(cluster);
            }
            cacheClusters.evictAll();
            for (Cluster tileCluster : clusters) {
                cacheClusters.put(tileCluster.getTileX() + "|" + tileCluster.getTileY(), tileCluster);
            }

            this.manager.updateClusterOverlay();
        }
    }
}
