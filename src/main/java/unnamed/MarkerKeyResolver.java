/*
 * Gives the name prefix BitmapLoader tries first for a point's marker or icon image.
 */
package unnamed;

import com.fennovo.model.PointOfInterest;

public interface MarkerKeyResolver {
    String getKey(PointOfInterest current);
}
