/*
 * When a network request fails, stores the error as the fragment's fallback error and then
 * delivers it to the route callback through the fragment.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fennovo.fragments.FennovoMapFragment;

/**
 * Called when loading route data fails.
 */
public class RouteLoadErrorListener implements Response.ErrorListener {
    final FennovoMapFragment fragment;
    final RouteCallback callback;

    public RouteLoadErrorListener(FennovoMapFragment fragment, RouteCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Storing happens before delivery, so the fallback error is already set when the callback
        // runs.
        FennovoMapFragment.setFallbackError(fragment, volleyError);
        FennovoMapFragment.deliverRouteError(fragment, volleyError, callback);
    }
}
