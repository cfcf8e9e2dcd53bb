/*
 * Timestamped event with a public list of route clusters, a type distinct from RoutePointsEvent.
 */
package unnamed;

import java.util.List;

public class RoutePointsUpdateEvent extends TimestampedEvent {
	public List<Cluster> routePoints;
	
	public RoutePointsUpdateEvent(final List<Cluster> routePoints) {
		this.routePoints = routePoints;
	}
}
