/*
 * Handles server POI detail pages. Each POI is added to the cache for the current zoom and the POI
 * overlay is redrawn. While the server reports more results, a request for the next page is queued
 * with this same listener, so pages chain until hasMore is false.
 */
package unnamed;

import android.support.v4.util.LruCache;

import com.android.volley.Response;
import com.fennovo.model.ResultPointOfInterest;

class PoiSearchResponseListener implements Response.Listener<PoiSearchResult> {
    final PoiLayerManager manager;

    PoiSearchResponseListener(PoiLayerManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(PoiSearchResult response) {
        handleSearchResponse(response);
    }

    public void handleSearchResponse(PoiSearchResult result) {
        this.manager.resetCaches();
        LruCache<String, ResultPointOfInterest> resultPointsOfInterest;

        resultPointsOfInterest = this.manager.poisByZoom.get(this.manager.mapView.getZoomLevel(true));
        if (resultPointsOfInterest == null) {
            resultPointsOfInterest = this.manager.createPoiCache();
        }
        // Once more results remain and the offset has reached 10, the next request asks for
        // clusters only; offset 0 still fetches full details, offset 10 switches.
        boolean noMore = result.isHasMore() && result.getOffset() >= 10;
        if (result.isHasMore()) {
            // Unlike requestPoiDetails, this follow-up passes no user location and replaces the
            // manager's routePoiRequest, so cancelRequests cancels the newest page.
            this.manager.routePoiRequest = new PoiListRequest(this.manager.settings, this.manager.routes.toArray(new Resource[this.manager.routes.size()]),
                    null, this.manager.poiSearchListener, this.manager.retryErrorListener, this.manager.context,
                    result.getRoutePoints());

            this.manager.routePoiRequest.setClusterOnly(noMore);
            this.manager.routePoiRequest.setTotalCount(result.getPageSize() + 1);
            this.manager.routePoiRequest.setLimit(10);
            this.manager.routePoiRequest.setPriority(com.android.volley.Request.Priority.LOW);
            this.manager.requestQueue.add(this.manager.routePoiRequest);
        }
        for (ResultPointOfInterest poi : result.getPois()) {
            resultPointsOfInterest.put(poi.getUniqueKey(), poi);
        }
        this.manager.updatePoiOverlay();
    }


}
