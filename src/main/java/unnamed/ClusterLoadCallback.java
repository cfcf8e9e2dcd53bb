/*
 * Handles clusters from the local query. Unless the manager is paused, it stores each cluster
 * under its zoom level and "tileX|tileY" key, redraws the cluster overlay and queries POIs for
 * those clusters. On success and on error it then asks the server for clusters through
 * requestPois.
 */
package unnamed;

import android.support.v4.util.LruCache;

class ClusterLoadCallback implements ResultCallback<RoutePointsEvent> {
    final PoiLayerManager manager;

    ClusterLoadCallback(PoiLayerManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(RoutePointsEvent event) {
        if (!this.manager.paused) {
            LruCache<String, Cluster> cacheClusters;

            for (Cluster cluster : event.routePoints) {
                cacheClusters = this.manager.clustersByZoom.get(cluster.getZoom());
                if (cacheClusters == null) {
                    cacheClusters = this.manager.createClusterCache(cluster);
                }
                cacheClusters.put(cluster.getTileX() + "|" + cluster.getTileY(), cluster);
            }
            this.manager.updateClusterOverlay();
            this.manager.loadPoisForClusters(event.routePoints);
        }
        this.manager.requestPois();
    }

    @Override
    public void onError(Exception error) {
        this.manager.requestPois();
    }

}
