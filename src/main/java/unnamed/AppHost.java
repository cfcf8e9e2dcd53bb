/*
 * Read by the restore-purchases screen, which needs only the four abstract methods.
 */
package unnamed;

import java.util.List;

/**
 * What the restore-purchases screen needs from the application: the billing key, the product
 * names (tags) and the mapping between a product SKU and the POI resource it unlocks.
 */
public interface AppHost {

    String getBillingKey();

    List<String> getTags();

    /** Resource name to SKU, or null. */
    String mapToHotspots(String resource);

    /** SKU to resource name, or null. */
    String mapToWlanmap(String sku);

    /**
     * The three default methods are aliases: getProductNames forwards to getTags, resolveSku to
     * mapToHotspots, and getResourceForSku to mapToWlanmap.
     */
    default List<String> getProductNames() {
        return getTags();
    }

    default String resolveSku(String resource) {
        return mapToHotspots(resource);
    }

    default String getResourceForSku(String sku) {
        return mapToWlanmap(sku);
    }
}
