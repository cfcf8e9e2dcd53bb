/*
 * Builds a marker key by joining a point's resource and category strings with no separator. A null
 * point gets the empty key.
 */
package unnamed;

import com.fennovo.model.PointOfInterest;

public class ConcatFormatter implements MarkerKeyResolver {
    @Override
    public String getKey(PointOfInterest poi) {
        if (poi != null) {
            return poi.getResource() + poi.getCategory();
        } else {
            return "";
        }
    }
}
