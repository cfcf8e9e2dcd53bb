/*
 * Orders POIs by ascending latitude, southernmost first, using Double.compare, so equal latitudes
 * compare as 0 and NaN sorts after every number.
 */
package unnamed;

import com.fennovo.outdoorish.model.POI;

import java.util.Comparator;

class PoiLatitudeComparator implements Comparator<POI> {

    final PoiOverlayController manager;

    PoiLatitudeComparator(PoiOverlayController manager) {
        this.manager = manager;
    }

    @Override
    public int compare(POI poi1, POI poi2) {
        return comparePoiLatitude(poi1, poi2);
    }

    public int comparePoiLatitude(POI poi1, POI poi2){
        return Double.compare(poi1.getLat(),poi2.getLat());
    }
}
