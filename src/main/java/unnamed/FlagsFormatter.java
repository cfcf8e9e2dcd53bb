/*
 * Builds a marker key from a point's resource plus one bit of its numeric category.
 */
package unnamed;

import com.fennovo.model.PointOfInterest;

public class FlagsFormatter implements MarkerKeyResolver {
    private static final int[] flags = new int[]{1, 2, 4};

    @Override
    public String getKey(PointOfInterest poi) {
        int category;
        try {
            // A category that is not an integer gets the empty key.
            category = Integer.parseInt(poi.getCategory());
        } catch (NumberFormatException e) {
            return "";
        }
        // the first flag set in the category picks the key
        for (int flag : flags) {
            if ((category & flag) == flag) {
                return poi.getResource() + flag;
            }
        }
        // Reached when none of bits 1, 2 and 4 are set, e.g. category 8. By contrast, category 6
        // gives resource + "2".
        return "";
    }
}
