/*
 * A plain mutable holder with public fields and no logic. Callers fill and read the fields
 * directly, and nothing checks localCount against remoteCount.
 */
package unnamed;

/**
 * One row of the restore-purchases list: a product from the billing inventory, whether it is
 * owned, and the download progress of its region (local POI count of the remote item count).
 */
public class SkuItem {
    public String sku;
    public String title;
    public String description;
    public String price;
    public String type;
    public boolean available;
    public long localCount;
    public int remoteCount;
}
