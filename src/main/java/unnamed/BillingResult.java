package unnamed;

/**
 * Represents the result of an in-app billing operation.
 * A result is composed of a response code (an integer) and a
 * message (String). You can get the message by calling
 * {@link #getMessage()}. You can also inquire whether a result
 * is a success by calling {@link #isSuccess()}.
 */
public class BillingResult {
    int response;
    String message;

    /**
     * A null or blank message becomes the response description. Otherwise the description is
     * appended, e.g. "Done (response: <desc>)".
     */
    public BillingResult(int response, String message) {
        this.response = response;
        if (message == null || message.trim().length() == 0) {
            this.message = BillingHelper.getResponseDesc(response);
        } else {
            this.message = message + " (response: " + BillingHelper.getResponseDesc(response) + ")";
        }
    }
    public String getMessage() { return message; }
    /**
     * Only response code 0 counts as success.
     */
    public boolean isSuccess() { return response == 0; }
    @Override public String toString() { return "IabResult: " + getMessage(); }
}
