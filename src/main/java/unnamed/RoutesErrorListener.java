/*
 * Ignores failures of the network routes request, so the loader keeps whatever the local file gave
 * it.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class RoutesErrorListener implements Response.ErrorListener {
    final RoutesLoader loader;

    RoutesErrorListener(RoutesLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
