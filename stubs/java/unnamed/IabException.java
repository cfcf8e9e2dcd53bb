// Stand-in for the billing store's error (an exception that carries a BillingResult).
package unnamed;

public class IabException extends Exception {

    private final BillingResult result;

    public IabException(BillingResult result) {
        super(result.getMessage());
        this.result = result;
    }

    public BillingResult getResult() {
        return result;
    }
}
