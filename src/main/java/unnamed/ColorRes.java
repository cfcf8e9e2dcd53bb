/*
 * Re-exports colour resource IDs of the generated R class under the same names; each field copies
 * R.color's value of that name. Renaming or removing one of these resources breaks compilation
 * here, because each line refers to it directly.
 */
package unnamed;

/**
 * Colour resource IDs, from the R that aapt generates.
 */
public final class ColorRes {
    public static final int AccentColor = R.color.AccentColor;
    public static final int ActionBarColorSolid = R.color.ActionBarColorSolid;
    public static final int ActionBarDark = R.color.ActionBarDark;
    public static final int EmptyHeaderColor = R.color.EmptyHeaderColor;
    public static final int divider_color = R.color.divider_color;
    public static final int menu_divider_color = R.color.menu_divider_color;
    public static final int tsi_tab_text = R.color.tsi_tab_text;
    public static final int background_material_light = R.color.background_material_light;
    public static final int primary_text_default_material_light = R.color.primary_text_default_material_light;
    public static final int secondary_text_default_material_light = R.color.secondary_text_default_material_light;
}
