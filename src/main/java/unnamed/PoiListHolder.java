/*
 * Pairs a list of geocode results with a name; both are stored as passed in.
 */
package unnamed;

import java.util.List;

public class PoiListHolder {
	private final List<GeocodeResult> pois;
	private final String name;

	public PoiListHolder(final List<GeocodeResult> pois, final String name) {
		this.pois = pois;
		this.name = name;
	}

	public List<GeocodeResult> getPois() {
		return pois;
	}
}
