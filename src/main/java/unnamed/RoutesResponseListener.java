/*
 * Stores a downloaded route table on the loader and passes it to the listener unconditionally,
 * replacing any table read from local storage.
 */
package unnamed;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.List;

class RoutesResponseListener implements Response.Listener<HashMap<String, List<String>>> {
    final RoutesLoader loader;

    RoutesResponseListener(RoutesLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onResponse(HashMap<String, List<String>> result) {
        loader.routesByName = result;
        loader.listener.onRoutesLoaded(result);
    }
}
