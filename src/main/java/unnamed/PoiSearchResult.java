/*
 * Timestamped event for one page of POI search results. It carries the POIs, the route clusters,
 * the paging offset and page size, and the hasMore flag. All values are fixed by the constructor,
 * and the lists are stored as given, so they stay shared with the caller.
 */
package unnamed;

import com.fennovo.model.ResultPointOfInterest;

import java.util.List;

public class PoiSearchResult extends TimestampedEvent {
	private List<ResultPointOfInterest> pois;
	private List<Cluster> routePoints;
	private boolean hasMore;
	private int offset;
	private int pageSize;
	
	public PoiSearchResult(final List<ResultPointOfInterest> pois, final boolean hasMore,
			final List<Cluster> routePoints, final int offset,
			final int pageSize) {
		this.pois = pois;
		this.hasMore = hasMore;
		this.routePoints = routePoints;
		this.offset = offset;
		this.pageSize = pageSize;
	}
	
	public List<Cluster> getRoutePoints() {
		return routePoints;
	}
	
	public int getOffset() {
		return offset;
	}
	
	public int getPageSize() {
		return pageSize;
	}
	
	public List<ResultPointOfInterest> getPois() {
		return pois;
	}

	public boolean isHasMore() {
		return hasMore;
	}
}
