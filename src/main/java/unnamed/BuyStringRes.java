/*
 * Re-exports the restore-purchases string resource IDs of the generated R class under the same
 * names.
 */
package unnamed;

/**
 * String resource IDs of the restore-purchases screen, from the R that aapt generates.
 */
public final class BuyStringRes {
    public static final int download_finished = R.string.download_finished;
    public static final int download_status = R.string.download_status;
    public static final int owned = R.string.owned;
    public static final int wmk_restore = R.string.wmk_restore;
}
