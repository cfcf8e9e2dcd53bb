/*
 * Re-exports two boolean resource IDs of the generated R class under the same names.
 */
package unnamed;

/**
 * Boolean resource IDs, from the R that aapt generates.
 */
public final class BoolRes {
    public static final int useAppIndexing = R.bool.useAppIndexing;
    public static final int useMultiDetailPage = R.bool.useMultiDetailPage;
}
