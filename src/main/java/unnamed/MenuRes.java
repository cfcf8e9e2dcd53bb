/*
 * Holds seven int compile-time constants with consecutive values, 2131689472 to 2131689478, in
 * name order; two of the names also appear in LayoutRes with other values.
 */
package unnamed;

public final class MenuRes {
    public static final int activity_route = 2131689472;
    public static final int tsi_details = 2131689473;
    public static final int tsi_favorite = 2131689474;
    public static final int tsi_fragment_history = 2131689475;
    public static final int tsi_fragment_list = 2131689476;
    public static final int tsi_fragment_map = 2131689477;
    public static final int tsi_share = 2131689478;
}
