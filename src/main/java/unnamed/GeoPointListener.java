/*
 * Callback that receives one osmdroid GeoPoint when a point is selected.
 */
package unnamed;

import org.osmdroid.util.GeoPoint;

public interface GeoPointListener {

    void onPointSelected(GeoPoint point);
}
