/*
 * Holds nineteen int compile-time constants with consecutive values from 2131099648 to 2131099666,
 * rising in the same order as the names. The fifteen config_ names come first and end at
 * 2131099662.
 */
package unnamed;

public final class RawRes {
    public static final int config_bikecomputer = 2131099648;
    public static final int config_bikemap = 2131099649;
    public static final int config_bikenavi_europe = 2131099650;
    public static final int config_general = 2131099651;
    public static final int config_inlinemap = 2131099652;
    public static final int config_mopedmap = 2131099653;
    public static final int config_rad_navi_europe = 2131099654;
    public static final int config_rad_navi_niedersachsen = 2131099655;
    public static final int config_radweg = 2131099656;
    public static final int config_radwegreisen = 2131099657;
    public static final int config_runmap = 2131099658;
    public static final int config_runtracker = 2131099659;
    public static final int config_wandermap = 2131099660;
    public static final int config_wlanmap = 2131099661;
    public static final int config_youthhotspot = 2131099662;
    /**
     * gtm_analytics continues at 2131099663 with no gap, starting the four names after the config_
     * run.
     */
    public static final int gtm_analytics = 2131099663;
    public static final int ios_map_config = 2131099664;
    public static final int licenses = 2131099665;
    public static final int readme = 2131099666;
}
