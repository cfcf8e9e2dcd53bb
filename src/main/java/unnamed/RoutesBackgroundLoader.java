/*
 * Background task that reads the stored route table and parses it with RouteParser into a map from
 * resource to point ids. Its cancel does nothing and isStale always returns false.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

class RoutesBackgroundLoader extends RequestTask<HashMap<String, List<String>>> {
    final RoutesLoader loader;

    RoutesBackgroundLoader(RoutesLoader loader) {
        this.loader = loader;
    }

    @Override
    public void cancel() {
    }

    @Override
    public boolean isStale() {
        return false;
    }

    @Override
    public HashMap<String, List<String>> execute() throws JSONException {
        return readRoutes();
    }

    /**
     * Read errors are swallowed at each step. An unreadable or empty downloaded file falls back to
     * the bundled asset at the same Routes/ path, and if both reads fail the result is null. Only
     * a JSONException from parsing reaches the caller.
     */
    public HashMap<String, List<String>> readRoutes() throws JSONException {
        String routesJson = null;
        // prefer the downloaded copy, fall back to the bundled asset
        try {
            routesJson = FileUtils.readToString(new FileInputStream(new File(loader.context.getFilesDir(), "Routes/" + loader.routeFileName)), "UTF-8");
        } catch (Exception e) {
        }
        if (routesJson == null || routesJson.isEmpty()) {
            try {
                routesJson = FileUtils.readToString(loader.context.getAssets().open("Routes/" + loader.routeFileName), "UTF-8");
            } catch (Exception e) {
            }
        }
        if (routesJson != null) {
            return RouteParser.parse(routesJson);
        }
        return null;
    }
}
