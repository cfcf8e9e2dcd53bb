/*
 * Timestamped event carrying a list of route clusters in a public field.
 */
package unnamed;

import java.util.List;

public class RoutePointsEvent extends TimestampedEvent {
	public List<Cluster> routePoints;
	
	public RoutePointsEvent(final List<Cluster> routePoints) {
		this.routePoints = routePoints;
	}
}
