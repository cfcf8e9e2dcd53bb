/*
 * Every construction sends one analytics event after the superclass has stored the message, so
 * building an instance is itself the report.
 */
package unnamed;

import com.android.volley.VolleyError;

/**
 * The server's plain "general error" page; the message holds that page. Reported to analytics
 * with the request's URL.
 */
public class GeneralVolleyError extends VolleyError {
    public GeneralVolleyError(String url, String message) {
        super(message);
        Analytics.trackGeneralError(url, message);
    }
}
