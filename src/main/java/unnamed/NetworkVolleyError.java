/*
 * Each instance sends one analytics event when built. NetworkError's implicit no-argument
 * constructor stores no message, so getMessage returns the field set here.
 */
package unnamed;

import com.android.volley.NetworkError;

/**
 * A NetworkError with a message, reported to analytics with the URL of the failed request.
 */
public class NetworkVolleyError extends NetworkError {
    private final String message;

    public NetworkVolleyError(String url, String message) {
        this.message = message;
        Analytics.trackNetworkError(url, message);
    }

    @Override
    public String getMessage() {
        return message;
    }
}
