/*
 * Pairs each styleable array with its index: pass the array to obtainStyledAttributes, then read
 * the attribute from the returned TypedArray at the index constant.
 */
package unnamed;

/**
 * Styleable attribute arrays and indexes, from the R that aapt generates.
 */
public final class StyleableRes {
    public static final int[] EmptyHeaderImageView = R.styleable.EmptyHeaderImageView;
    public static final int EmptyHeaderImageView_name = R.styleable.EmptyHeaderImageView_name;
    public static final int[] MaxWidthLayout = R.styleable.MaxWidthLayout;
    public static final int MaxWidthLayout_maxWidth = R.styleable.MaxWidthLayout_maxWidth;
}
