/*
 * Receives the POIs of the local route query, merges them into the presenter's store and shows the
 * merged list; errors are ignored.
 */
package unnamed;

class LocalRoutePoisCallback implements ResultCallback<PoiListEvent> {
    final RoutesLoadedHandler handler;

    LocalRoutePoisCallback(RoutesLoadedHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onSuccess(PoiListEvent result) {
        handler.presenter.poiStore.setPois(result.getPois());
        // The view gets the store's full merged copy, not just the points of this result.
        handler.presenter.view.setPois(handler.presenter.poiStore.getPois());
    }

    @Override
    public void onError(Exception e) {
    }
}
