/*
 * Handles server cluster responses. It files each cluster under its zoom and "tileX|tileY" key,
 * redraws the clusters, then starts the local POI query and the server POI detail request for the
 * same clusters.
 */
package unnamed;

import android.support.v4.util.LruCache;

import com.android.volley.Response;

class ClusterResponseListener implements Response.Listener<RoutePointsUpdateEvent> {
    final PoiLayerManager manager;

    ClusterResponseListener(PoiLayerManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(RoutePointsUpdateEvent response) {
        handleClusterSearchResponse(response);
    }

    public void handleClusterSearchResponse(final RoutePointsUpdateEvent response) {
        // This runs first, so clusters cached from a paused local load are dropped before server
        // clusters are stored; it also ends the paused state.
        this.manager.resetCaches();
        for (Cluster cluster : response.routePoints) {
            LruCache<String, Cluster> cacheClusters = this.manager.clustersByZoom.get(cluster.getZoom());
            if (cacheClusters == null) {
                cacheClusters = this.manager.createClusterCache(cluster);
            }
            cacheClusters.put(cluster.getTileX() + "|" + cluster.getTileY(), cluster);
        }
        this.manager.updateClusterOverlay();
        this.manager.loadPoisForClusters(response.routePoints);
        this.manager.requestPoiDetails(response.routePoints);
    }
}
