/*
 * Constructing an instance is itself the analytics call, so every construction is counted once,
 * whether or not the error is later thrown or delivered.
 */
package unnamed;

import com.android.volley.TimeoutError;

/**
 * A TimeoutError with a message, reported to analytics with the URL of the request that timed out.
 */
public class TimeoutVolleyError extends TimeoutError {
    private final String message;

    public TimeoutVolleyError(String url, String message) {
        this.message = message;
        Analytics.trackTimeout(url);
    }

    @Override
    public String getMessage() {
        return message;
    }
}
