/*
 * Nothing is ever removed, so the store only grows during its lifetime.
 */
package unnamed;

import com.fennovo.model.ResultPointOfInterest;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The points of a fixed route list. The network and the local database both deliver them, so
 * new points are merged in by their unique key; a later point replaces an earlier one.
 */
class PoiStore {
    /**
     * A LinkedHashMap keeps the first insertion position when a key is replaced: setPois [A1, B]
     * and then [A2, C] yields A2, B, C.
     */
    private final LinkedHashMap<String, ResultPointOfInterest> pois = new LinkedHashMap<>();

    void setPois(List<ResultPointOfInterest> newPois) {
        for (ResultPointOfInterest poi : newPois) {
            pois.put(poi.getUniqueKey(), poi);
        }
    }

    /**
     * A new list each time: the adapter sorts it in place.
     */
    List<ResultPointOfInterest> getPois() {
        return new ArrayList<>(pois.values());
    }
}
