// Stand-in for the billing store's record of an owned product.
package unnamed;

public class Purchase {

    private final String itemType;
    private final String sku;

    Purchase(String itemType, String sku) {
        this.itemType = itemType;
        this.sku = sku;
    }

    public String getItemType() {
        return itemType;
    }

    public String getSku() {
        return sku;
    }
}
