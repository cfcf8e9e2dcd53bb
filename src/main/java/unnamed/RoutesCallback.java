/*
 * Passes the locally read route table to the loader's listener, but only while no table has been
 * stored yet. A network result that arrived first is therefore not replaced by the local one.
 */
package unnamed;

import java.util.HashMap;
import java.util.List;

class RoutesCallback implements ResultCallback<HashMap<String, List<String>>> {
    final RoutesLoader loader;

    RoutesCallback(RoutesLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onSuccess(HashMap<String, List<String>> result) {
        if (loader.routesByName == null) {
            loader.routesByName = result;
            loader.listener.onRoutesLoaded(result);
        }
    }

    @Override
    public void onError(Exception e) {
    }
}
