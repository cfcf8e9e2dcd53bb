/*
 * Event carrying a POI result list as given, timestamped at creation by its superclass.
 */
package unnamed;

import com.fennovo.model.ResultPointOfInterest;

import java.util.List;

public class PoiListEvent extends TimestampedEvent {
	private List<ResultPointOfInterest> pois;
	
	public PoiListEvent(final List<ResultPointOfInterest> pois) {
		this.pois = pois;
	}
	
	public List<ResultPointOfInterest> getPois() {
		return pois;
	}
}
