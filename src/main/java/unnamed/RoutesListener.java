/*
 * Receives each route table that a RoutesLoader obtains, whether local or downloaded.
 */
package unnamed;

import java.util.HashMap;
import java.util.List;

public interface RoutesListener {
    void onRoutesLoaded(HashMap<String, List<String>> routes);
}
