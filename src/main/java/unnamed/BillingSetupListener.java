/*
 * Starts an inventory query once in-app billing setup succeeds, passing the fragment's names and
 * an InventoryListener tied to the same fragment; a failed setup is only logged and no query runs.
 */
package unnamed;

import android.util.Log;

import com.fennovo.fragments.BuyFragment;

public class BillingSetupListener implements OnIabSetupFinishedListener {

    final BuyFragment fragment;

    public BillingSetupListener(BuyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSetupFinished(BillingResult bResult) {
        if (!bResult.isSuccess()) {
            Log.d(BuyFragment.TAG, "Problem setting up In-app Billing: " + bResult);
        } else
            BuyFragment.getPurchaser(fragment).queryInventory(true, BuyFragment.getNames(fragment), new InventoryListener(fragment));

    }
}
