/*
 * Holds a single compile-time integer constant, tm_choose_poi.
 */
package unnamed;

public final class ChoosePoiIds {

	public static final int tm_choose_poi = 0x7f070088;
}
