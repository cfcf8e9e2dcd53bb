/*
 * Holds three compile-time integer constants: subtitle, title and type.
 */
package unnamed;

public final class ItemIds {

	public static final int subtitle = 0x7f0e00aa;

	public static final int title = 0x7f0e0058;

	public static final int type = 0x7f0e00c1;
}
