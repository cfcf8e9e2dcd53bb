/*
 * Merges a successful point-list event into the presenter's list through addPois. Failures are
 * ignored, and the current list stays as it is.
 */
package unnamed;

class PoiCallback implements ResultCallback<PoiListEvent> {
    final PoiListPresenter presenter;

    PoiCallback(PoiListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(PoiListEvent event) {
        presenter.addPois(event.getPois());
    }

    @Override
    public void onError(Exception e) {
    }
}
