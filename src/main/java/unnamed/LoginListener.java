/*
 * Callback pair reporting whether a login finished or failed with an exception.
 */
package unnamed;

public interface LoginListener {
    public void onSuccess();

    public void onFailure(Exception e);
}
