/*
 * Receives either the result or the exception for a request passed to LocalRequestQueue.enqueue.
 */
package unnamed;

public interface ResultCallback<T> {
    void onSuccess(T result);
    void onError(Exception e);
}
