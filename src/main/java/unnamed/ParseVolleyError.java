/*
 * Each instance sends one analytics event when built. ParseError's implicit no-argument
 * constructor stores no message, so getMessage returns the field set here.
 */
package unnamed;

import com.android.volley.ParseError;

/**
 * A ParseError with a message, reported to analytics with the URL of the request whose response
 * could not be parsed.
 */
public class ParseVolleyError extends ParseError {
    private final String message;

    public ParseVolleyError(String url, String message) {
        this.message = message;
        Analytics.trackParseError(url, message);
    }

    @Override
    public String getMessage() {
        return message;
    }
}
