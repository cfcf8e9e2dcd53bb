/*
 * Handles a route response for the detail screen. When the route's preview image URL contains
 * "custom", a script run in the WebView replaces the page header image; every route is logged
 * either way.
 */
package unnamed;

import android.util.Log;

import com.android.volley.Response;
import com.fennovo.fragments.DetailFragment;
import com.fennovo.outdoorish.model.Route;

public class RouteResponseListener implements Response.Listener {
    final DetailFragment fragment;

    public RouteResponseListener(DetailFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onResponse(Object o) {
        // The listener is raw, so the response is cast, and anything other than a Route throws
        // ClassCastException.
        handleRoute((Route) o);
    }

    public void handleRoute(Route result) {
        // Other routes keep the header image that the template already has.
        if (result.getPreviewImage().contains("custom")) {
            // escape the url so it cannot break out of the script string
            String image = result.getPreviewImage().replace("\\", "\\\\").replace("\"", "\\\"");
            DetailFragment.runScript(fragment, "document.getElementById(\"header\").src = \"" + image + "\"");
        }
        Log.i(DetailFragment.TAG, result.toString());
    }
}
