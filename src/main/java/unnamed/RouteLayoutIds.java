/*
 * Holds a single compile-time integer constant, tm_route.
 */
package unnamed;

public final class RouteLayoutIds {
	public static final int tm_route = 0x7f030047;
}
