/*
 * Turns a billing inventory query into the buy screen's product list. It builds one SkuItem for
 * each name the fragment asks for, and it starts a background ProductLoader to fetch counts for a
 * product that maps to a resource.
 */
package unnamed;

import com.fennovo.fragments.BuyFragment;

public class InventoryListener implements OnInventoryQueriedListener {
    final BuyFragment fragment;

    InventoryListener(BuyFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onInventoryQueried(BillingResult result, Inventory inventory) {
        // A null inventory leaves the current products and adapter untouched.
        if (inventory == null) return;
        // The list is rebuilt from scratch, so repeated queries don't duplicate entries.
        BuyFragment.getProducts(fragment).clear();
        for (String s : BuyFragment.getNames(fragment)) {
            SkuDetails sd = inventory.getSkuDetails(s);
            SkuItem si = new SkuItem();
            // available mirrors whether the inventory holds a purchase for this sku, and
            // ItemClickListener reads it.
            si.available = inventory.hasPurchase(s);
            si.sku = s;
            si.description = sd.getDescription();
            si.price = sd.getPrice();
            si.title = sd.getTitle();
            si.type = sd.getType();
            BuyFragment.getProducts(fragment).add(si);
            String rs = BuyFragment.getApp(fragment).getResourceForSku(si.sku);
            // Only one loader runs at a time. While one is alive, later skus in this pass don't
            // get a loader of their own.
            if (rs != null)
                if (BuyFragment.getLoader(fragment) == null || !BuyFragment.getLoader(fragment).isAlive()) {
                    BuyFragment.setLoader(fragment, new ProductLoader(fragment, rs, si));
                    BuyFragment.getLoader(fragment).start();
                }

        }

        // The adapter is refilled from the products list only if it already exists.
        if (BuyFragment.getAdapter(fragment) != null) {
            BuyFragment.getAdapter(fragment).clear();
            BuyFragment.getAdapter(fragment).addAll(BuyFragment.getProducts(fragment));
        }
    }

}
