/*
 * Receives the failure of a Volley route request and passes the VolleyError unchanged to
 * ErrorReporter.report, with no retry.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fennovo.fragments.RouteFragment;

/**
 * Called when receiving an error loading a route.
 */
public class RouteErrorReporter implements Response.ErrorListener {
    final RouteFragment fragment;

    /**
     * Keeps the fragment reference for as long as the listener lives.
     */
    public RouteErrorReporter(RouteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // The error is only reported; the fragment is not touched.
        ErrorReporter.report(volleyError);
    }
}
