/*
 * Re-exports drawable resource IDs of the generated R class under the same names; each field
 * copies R.drawable's value of that name. Renaming or removing one of these resources breaks
 * compilation here. Not every drawable goes through this class: ErrorReporter reads
 * tsi_image_error from here, but reads its other error images straight from R.drawable.
 */
package unnamed;

/**
 * Drawable resource IDs, from the R that aapt generates.
 */
public final class DrawableRes {
    public static final int btn_map_overlay = R.drawable.btn_map_overlay;
    public static final int com_facebook_button_icon = R.drawable.com_facebook_button_icon;
    public static final int drawer_shadow = R.drawable.drawer_shadow;
    public static final int drawer_shadow_inverted = R.drawable.drawer_shadow_inverted;
    public static final int gradient = R.drawable.gradient;
    public static final int ic_lock = R.drawable.ic_lock;
    public static final int ic_rotate_to_route_rotator = R.drawable.ic_rotate_to_route_rotator;
    public static final int img_map_zoom_bottom_sel = R.drawable.img_map_zoom_bottom_sel;
    public static final int img_map_zoom_top_sel = R.drawable.img_map_zoom_top_sel;
    public static final int img_map_zoomin = R.drawable.img_map_zoomin;
    public static final int img_map_zoomout = R.drawable.img_map_zoomout;
    public static final int img_side_logo = R.drawable.img_side_logo;
    public static final int toolbar_shadow = R.drawable.toolbar_shadow;
    public static final int tsi_image_error = R.drawable.tsi_image_error;
}
