/*
 * Accumulates result POIs in insertion order. getPois returns the live list, so changes made
 * through it affect this collection.
 */
package unnamed;

import com.fennovo.model.ResultPointOfInterest;

import java.util.ArrayList;
import java.util.List;

public class PoiCollection {
	private final List<ResultPointOfInterest> pois = new ArrayList<>();

	public void addPoi(ResultPointOfInterest poi) {
		pois.add(poi);
	}
	
	public List<ResultPointOfInterest> getPois() {
		return pois;
	}

}
