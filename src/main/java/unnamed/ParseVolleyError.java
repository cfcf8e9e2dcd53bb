package unnamed;

import com.android.volley.ParseError;

/**
 * A ParseError that keeps the URL of the request whose response could not be parsed.
 */
public class ParseVolleyError extends ParseError {
    public final String url;
    private final String message;

    public ParseVolleyError(String url, String message) {
        this.url = url;
        this.message = message;
        Analytics.trackParseError(url, message);
    }

    @Override
    public String getMessage() {
        return message;
    }
}
