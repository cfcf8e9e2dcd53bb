/*
 * Puts each received point list into the presenter's store, then shows the view what the store
 * holds after the update.
 */
package unnamed;

import com.android.volley.Response;

class SearchResponseHandler implements Response.Listener<PoiSearchResult> {
    final PoiSearchPresenter presenter;

    SearchResponseHandler(PoiSearchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(PoiSearchResult response) {
        presenter.poiStore.setPois(response.getPois());
        presenter.view.setPois(presenter.poiStore.getPois());
    }
}
