package unnamed;

import com.android.volley.NetworkError;

/**
 * A NetworkError that keeps the URL of the failed request.
 */
public class NetworkVolleyError extends NetworkError {
    public final String url;
    private final String message;

    public NetworkVolleyError(String url, String message) {
        this.url = url;
        this.message = message;
        Analytics.trackNetworkError(url, message);
    }

    @Override
    public String getMessage() {
        return message;
    }
}
