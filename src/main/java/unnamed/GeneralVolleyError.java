package unnamed;

import com.android.volley.VolleyError;

/**
 * The server's plain "general error" page; the message holds that page.
 */
public class GeneralVolleyError extends VolleyError {
    public final String url;

    public GeneralVolleyError(String url, String message) {
        super(message);
        this.url = url;
        Analytics.trackGeneralError(url, message);
    }
}
