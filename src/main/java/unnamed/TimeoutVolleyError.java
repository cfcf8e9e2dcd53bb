package unnamed;

import com.android.volley.TimeoutError;

/**
 * A TimeoutError that keeps the URL of the request that timed out.
 */
public class TimeoutVolleyError extends TimeoutError {
    public final String url;
    private final String message;

    public TimeoutVolleyError(String url, String message) {
        this.url = url;
        this.message = message;
        Analytics.trackTimeout(url);
    }

    @Override
    public String getMessage() {
        return message;
    }
}
