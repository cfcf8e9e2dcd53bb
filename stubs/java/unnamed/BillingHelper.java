// Stand-in for the app store's in-app billing service, which is not reached here. It answers
// unpaid: setup succeeds (the store is there), an inventory query lists every product asked for
// with its details and no purchase, and only a test's own call to markOwned makes a product owned.
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BillingHelper {

    static final String ITEM_TYPE_INAPP = "inapp";

    private static final Set<String> owned = new HashSet<>();

    boolean disposed = false;
    private boolean asyncInProgress = false;

    public BillingHelper(Context context, String key) {
    }

    /** For tests only: the store then reports the product as bought. */
    public static synchronized void markOwned(String sku) {
        owned.add(sku);
    }

    /** For tests only: the store forgets what markOwned set. */
    public static synchronized void clearOwned() {
        owned.clear();
    }

    public static String getResponseDesc(int code) {
        return String.valueOf(code);
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onSetupFinished(new BillingResult(0, "Setup successful."));
    }

    public void queryInventory(boolean querySkuDetails, List<String> skus, OnInventoryQueriedListener listener) {
        synchronized (this) {
            if (disposed || asyncInProgress) {
                throw new IllegalStateException("Billing helper disposed or busy");
            }
            asyncInProgress = true;
        }
        new Thread(new InventoryRefreshTask(this, querySkuDetails, skus, listener, new Handler())).start();
    }

    public void queryAsync(boolean querySkuDetails, List<String> skus, OnInventoryQueriedListener listener) {
        queryInventory(querySkuDetails, skus, listener);
    }

    public Inventory queryInventory(boolean querySkuDetails, List<String> skus) throws IabException {
        Inventory inventory = new Inventory();
        for (String sku : skus) {
            synchronized (BillingHelper.class) {
                if (owned.contains(sku)) {
                    inventory.addPurchase(new Purchase(ITEM_TYPE_INAPP, sku));
                }
            }
            if (querySkuDetails) {
                try {
                    // The store has no price list here: the title is the product name, the price a dash.
                    inventory.addSkuDetails(new SkuDetails(ITEM_TYPE_INAPP, new JSONObject()
                            .put("productId", sku).put("type", ITEM_TYPE_INAPP).put("title", sku)
                            .put("description", "").put("price", "\u2014").toString()));
                } catch (JSONException e) {
                    throw new IabException(new BillingResult(6, e.getMessage()));
                }
            }
        }
        return inventory;
    }

    public synchronized void finishQuery() {
        asyncInProgress = false;
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // No purchase flow is ever started, so no result belongs to this helper.
        return false;
    }

    public void dispose() {
        disposed = true;
    }
}
