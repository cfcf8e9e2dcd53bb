/*
 * Re-exports the slide animation resource IDs of the generated R class under the same names.
 */
package unnamed;

/**
 * Animation resource IDs, from the R that aapt generates.
 */
public final class AnimRes {
    public static final int slide_left = R.anim.slide_left;
    public static final int slide_out_left_in = R.anim.slide_out_left_in;
    public static final int slide_right = R.anim.slide_right;
    public static final int slide_right_out = R.anim.slide_right_out;
}
