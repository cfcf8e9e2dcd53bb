/*
 * Mirrors four generated style IDs as constants, each equal to its R.style value.
 */
package unnamed;

/**
 * Style resource IDs, from the R that aapt generates.
 */
public final class StyleRes {
    public static final int CategoryFilter_Left = R.style.CategoryFilter_Left;
    public static final int CategoryFilter_Middle = R.style.CategoryFilter_Middle;
    public static final int CategoryFilter_Right = R.style.CategoryFilter_Right;
    public static final int TSShowcaseView = R.style.TSShowcaseView;
}
