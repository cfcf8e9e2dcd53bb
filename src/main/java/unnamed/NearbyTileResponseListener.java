/*
 * Volley listener for tile route points that keeps at most one pending cluster query and one
 * pending list request on the presenter. Both follow-ups use the response's routePoints together
 * with the presenter's settings, categories and location.
 */
package unnamed;

import com.android.volley.Response;

/**
 * Turns the route points from a tile response into two follow-up requests. Each one cancels and
 * replaces its predecessor.
 */
class NearbyTileResponseListener implements Response.Listener<RoutePointsUpdateEvent> {
    final PoiListPresenter presenter;

    NearbyTileResponseListener(PoiListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(RoutePointsUpdateEvent response) {
        // The presenter field is the only handle this code keeps on the earlier query, so that
        // query is cancelled before the field is overwritten.
        if (presenter.routeRequest != null) {
            presenter.routeRequest.cancel();
        }
        // Cluster query on the local executor. Its results are merged through poiCallback.
        presenter.routeRequest = PointOfInterestQuery.forClusters(presenter.settings, presenter.categories, response.routePoints, presenter.location);
        presenter.executor.enqueue(presenter.routeRequest, presenter.poiCallback);

        if (presenter.poiRequest != null) {
            presenter.poiRequest.cancel();
        }
        // Network list request for the same points. Its response goes to nearbyListener, which
        // continues the zoom stepping.
        presenter.poiRequest = new PoiListRequest(presenter.settings, presenter.categories.toArray(new Resource[presenter.categories.size()]), presenter.location, presenter.nearbyListener, presenter.errorListener, presenter.context, response.routePoints);
        presenter.queue.add(presenter.poiRequest);
    }
}
