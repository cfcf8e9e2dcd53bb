package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Represents an in-app billing inventory: the owned items (Purchase objects)
 * and the listing details of products.
 */
public class Inventory {
    /**
     * Both maps are keyed by product ID, so adding a second entry with the same ID replaces the
     * first.
     */
    Map<String, SkuDetails> skuDetailsMap;
    Map<String, Purchase> purchaseMap;

    Inventory() {
        skuDetailsMap = new HashMap<String, SkuDetails>();
        purchaseMap = new HashMap<String, Purchase>();
    }

    /**
     * Returns the listing details for an in-app product.
     */
    public SkuDetails getSkuDetails(String sku) {
        // Returns null for a SKU that has no details.
        return skuDetailsMap.get( sku);
    }

    /**
     * Returns whether there is a purchase for the given product.
     */
    public boolean hasPurchase(String sku) {
        return purchaseMap.containsKey(sku);
    }

    /**
     * Returns a list of all owned product IDs of the given item type.
     */
    List<String> getAllOwnedSkus(String itemType) {
        // Builds a new list on each call; its order follows the HashMap and is unspecified.
        List<String> result = new ArrayList<String>();
        for (Purchase p : purchaseMap.values()) {
            if (p.getItemType().equals(itemType)) result.add(p.getSku());
        }
        return result;
    }

    void addSkuDetails(SkuDetails d) {
        skuDetailsMap.put(d.getProductId(), d);
    }

    void addPurchase(Purchase p) {
        purchaseMap.put(p.getSku(), p);
    }
}
