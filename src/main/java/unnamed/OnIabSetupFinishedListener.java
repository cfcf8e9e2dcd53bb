package unnamed;

/**
 * Listener that notifies when the setup process is complete.
 */
public interface OnIabSetupFinishedListener {

    /**
     * Called to notify that setup is complete.
     *
     * @param result The result of the setup process.
     */
    public void onSetupFinished(BillingResult result);
}
