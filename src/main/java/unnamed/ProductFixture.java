/*
 * Holds fixed sample product values in public fields; timestamp and enabled keep the Java defaults
 * of zero and false.
 */
package unnamed;

public class ProductFixture {
    public long quantity = 1;
    public String title = "TEST";
    public String code = "test";
    public String price = "1,79€";
    public String name = "Test SKU";
    public String description = "Test SKU description containing words Test SKU description containing words Test SKU description containing words Test SKU description containing words";
    public long timestamp;
    public boolean enabled;
}
