/*
 * Ignores failed route point requests, so the presenter keeps whatever points its store already
 * holds.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SearchErrorListener implements Response.ErrorListener {
    final PoiSearchPresenter presenter;

    SearchErrorListener(PoiSearchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
