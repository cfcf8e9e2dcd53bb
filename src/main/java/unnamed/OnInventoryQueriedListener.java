package unnamed;

/**
 * Callback that notifies when a new set of product details and active purchases has been queried.
 */
public interface OnInventoryQueriedListener {

    /**
     * Called to notify that an new inventory query operation completed.
     *
     * @param result The result of the operation.
     * @param inv    The inventory.
     */
    public void onInventoryQueried(BillingResult result, Inventory inv);

}
