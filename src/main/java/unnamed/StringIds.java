/*
 * Exposes the single string ID as a constant; its value is fixed at build time.
 */
package unnamed;

/**
 * String resource IDs, from the R that aapt generates.
 */
public final class StringIds {
    public static final int wmk_no_longer_available = R.string.wmk_no_longer_available;
}
