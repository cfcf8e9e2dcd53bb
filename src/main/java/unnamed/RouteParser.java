/*
 * Reads the whole JSON text into a map from each top-level key to its id list, keeping the order
 * of ids within each array.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Parses a route file: a JSON object that maps each resource name to an array of route ids,
 * e.g. {"hiking": ["12", "15"]}.
 */
class RouteParser {

    static HashMap<String, List<String>> parse(String json) throws JSONException {
        JSONObject root = new JSONObject(json);
        HashMap<String, List<String>> routes = new HashMap<>();
        Iterator<String> keys = root.keys();
        while (keys.hasNext()) {
            String resource = keys.next();
            // getJSONArray throws JSONException when a value is not an array, so one bad key
            // aborts the whole parse.
            JSONArray ids = root.getJSONArray(resource);
            List<String> list = new ArrayList<>(ids.length());
            for (int i = 0; i < ids.length(); i++) {
                // getString turns a numeric id such as 12 into "12".
                list.add(ids.getString(i));
            }
            routes.put(resource, list);
        }
        return routes;
    }
}
