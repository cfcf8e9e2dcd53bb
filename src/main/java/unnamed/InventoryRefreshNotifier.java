/*
 * Delivers an inventory query's result and inventory to the listener of the InventoryRefreshTask
 * that created it, on the thread of the Handler it is posted to.
 */
package unnamed;

class InventoryRefreshNotifier implements Runnable {

    final InventoryRefreshTask refresher;
    final BillingResult result;
    final Inventory inventory;

    InventoryRefreshNotifier(InventoryRefreshTask refresher, BillingResult result, Inventory inventory) {
        this.refresher = refresher;
        this.result = result;
        this.inventory = inventory;
    }

    @Override
    public void run() {
        refresher.listener.onInventoryQueried(result, inventory);
    }

}
