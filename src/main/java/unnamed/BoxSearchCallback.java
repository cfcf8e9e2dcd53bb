/*
 * Handles the result of one box search for PoiListPresenter. It clears the pending request, adds
 * the found POIs, and starts a wider search while the list still shows its end.
 */
package unnamed;

class BoxSearchCallback implements ResultCallback<PoiListEvent> {
    final PoiListPresenter presenter;

    BoxSearchCallback(PoiListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(PoiListEvent event) {
        // Cleared before merging, so a later cancelAll skips this finished query.
        presenter.searchRequest = null;
        presenter.addPois(event.getPois());

        if (presenter.listView != null) {
            int lastVisible = presenter.listView.getLastVisiblePosition();
            // The list has room when nothing is visible (position -1), or when the last item is
            // visible and its bottom fits within the list's height.
            if (lastVisible < 0 || (lastVisible == presenter.listView.getCount() - 1 && presenter.listView.getChildAt(lastVisible) != null && presenter.listView.getChildAt(lastVisible).getBottom() <= presenter.listView.getHeight())) {
                // Widens by 0.5 degrees while the list still has room. The search stops after 10,
                // so at most 20 box searches follow a reset.
                presenter.radiusDelta += 0.5;
                if (presenter.radiusDelta <= 10.0) {
                    presenter.startSearchRequest();
                }
            }
        }
    }

    @Override
    public void onError(Exception e) {
        // An error only clears the request, so no further widening search is started from here.
        presenter.searchRequest = null;
    }
}
