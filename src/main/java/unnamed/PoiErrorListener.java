/*
 * When a POI detail request fails, only a missing connection triggers retryLoad for a local load;
 * other errors are dropped.
 */
package unnamed;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

class PoiErrorListener implements Response.ErrorListener {
    final PoiLayerManager manager;

    PoiErrorListener(PoiLayerManager manager) {
        this.manager = manager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (error instanceof NoConnectionError) {
            this.manager.retryLoad();
        }
    }
}
