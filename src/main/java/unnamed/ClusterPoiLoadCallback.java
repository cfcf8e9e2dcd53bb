/*
 * Receives POIs from a load started by PoiLayerManager, merges them into the LRU cache for the
 * map's current zoom level, and redraws the overlay. While the manager is paused, the result is
 * dropped, but the request is still cleared.
 */
package unnamed;

import android.support.v4.util.LruCache;

import com.fennovo.model.ResultPointOfInterest;

/**
 * Merges locally loaded POIs into the cache of the current view.
 */
class ClusterPoiLoadCallback implements ResultCallback<PoiListEvent> {
    final PoiLayerManager manager;

    ClusterPoiLoadCallback(PoiLayerManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(PoiListEvent event) {
        // Cleared on both success and error, so a finished query is never cancelled later.
        this.manager.fetchRequest = null;
        if(!manager.paused) {
            // The cache is chosen by the zoom level when the result arrives, not when the load
            // began.
            LruCache<String,ResultPointOfInterest> resultPointsOfInterest = manager.poisByZoom.get(manager.mapView.getZoomLevel(true));
            if (resultPointsOfInterest == null) {
                // With no cache for this zoom level, the POIs go into the cache that
                // createPoiCache returns.
                resultPointsOfInterest = this.manager.createPoiCache();
            }

            for(ResultPointOfInterest poi : event.getPois()) {
                if(resultPointsOfInterest.get(poi.getUniqueKey()) != null) {
                    ResultPointOfInterest old = resultPointsOfInterest.get(poi.getUniqueKey());
                    // A POI stays selected if either the cached copy or the new copy is selected,
                    // so a reload never hides a shown POI.
                    poi.setSelected(poi.isSelected() || old.isSelected());
                }
                // put replaces any entry with the same unique key, so a POI loaded twice appears
                // once, as its newest copy.
                resultPointsOfInterest.put(poi.getUniqueKey(), poi);

            }
            this.manager.updatePoiOverlay();

        }

    }

    @Override
    public void onError(Exception error) {
        this.manager.fetchRequest = null;
    }

}
