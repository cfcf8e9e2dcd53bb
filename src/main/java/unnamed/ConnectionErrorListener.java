/*
 * When a server cluster request fails, only a missing connection leads to retryLoad, which loads
 * local POIs if a pending load was enabled.
 */
package unnamed;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

class ConnectionErrorListener implements Response.ErrorListener {
    final PoiLayerManager manager;

    ConnectionErrorListener(PoiLayerManager manager) {
        this.manager = manager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (error instanceof NoConnectionError) {
            this.manager.retryLoad();
        }
    }
}
