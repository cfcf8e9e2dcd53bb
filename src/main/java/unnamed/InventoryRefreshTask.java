/*
 * Runs an inventory query through BillingHelper and hands the outcome to the listener on the given
 * Handler. If the query fails, the success result is replaced with the exception's result and the
 * inventory stays null.
 */
package unnamed;

import android.os.Handler;

import java.util.List;

class InventoryRefreshTask implements Runnable {

    final BillingHelper helper;
    final boolean querySkuDetails;
    final List moreSkus;
    final OnInventoryQueriedListener listener;
    final Handler handler;

    InventoryRefreshTask(BillingHelper helper, boolean querySkuDetails, List moreSkus, OnInventoryQueriedListener listener, Handler handler) {
        this.helper = helper;
        this.querySkuDetails = querySkuDetails;
        this.moreSkus = moreSkus;
        this.listener = listener;
        this.handler = handler;
    }

    @Override
    public void run() {
        BillingResult result = new BillingResult(0, "Inventory refresh successful.");
        Inventory inv = null;
        try {
            inv = helper.queryInventory(querySkuDetails, moreSkus);
        }
        catch (IabException e) {
            result = e.getResult();
        }

        // finishQuery runs whether the query succeeded or threw IabException, and always before
        // the listener is notified.
        helper.finishQuery();

        // only notify the listener if helper has not been disposed of
        if (!helper.disposed && listener != null) {
            handler.post(new InventoryRefreshNotifier(this, result, inv));
        }
    }
}
