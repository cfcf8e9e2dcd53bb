/*
 * When a nearby tile request fails, clears the presenter's loading flag and falls back to a box
 * search through its local executor.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class NearbyErrorListener implements Response.ErrorListener {
    final PoiListPresenter presenter;

    NearbyErrorListener(PoiListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        presenter.loading = false;
        presenter.startSearchRequest();
    }
}
