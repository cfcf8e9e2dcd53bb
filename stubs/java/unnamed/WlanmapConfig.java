// Stand-in for the holder of the app store's public billing key. It holds no key: no key is made
// here, so nothing can pass a purchase check with it.
package unnamed;

public class WlanmapConfig {

    public static String getBillingKey() {
        return null;
    }
}
