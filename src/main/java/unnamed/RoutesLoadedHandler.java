/*
 * For each route resource in a loaded table, fetches that route's points in two ways. A remote
 * PoiListRequest reports to the presenter's search listeners, and a local query by id answers
 * through LocalRoutePoisCallback.
 */
package unnamed;

import java.util.HashMap;
import java.util.List;

class RoutesLoadedHandler implements RoutesListener {
    final PoiSearchPresenter presenter;

    RoutesLoadedHandler(PoiSearchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onRoutesLoaded(HashMap<String, List<String>> routes) {
        // A table delivered twice, first local and then downloaded, enqueues all of these requests
        // again.
        for (String resource : routes.keySet()) {
            Resource category = new Resource(resource, true);
            PoiListRequest searchRequest = new PoiListRequest(presenter.settings, category, null, presenter.searchListener, presenter.errorListener, presenter.context, routes.get(resource));
            presenter.requestManager.enqueue(searchRequest);
            PointOfInterestQuery routeRequest = PointOfInterestQuery.forIds(presenter.settings, category, routes.get(resource));
            presenter.requestManager.enqueue(routeRequest, new LocalRoutePoisCallback(this));
        }
    }
}
