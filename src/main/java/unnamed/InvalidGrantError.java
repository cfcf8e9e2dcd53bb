/*
 * Marks a token failure whose error body names an invalid grant.
 */
package unnamed;

import com.android.volley.VolleyError;

public class InvalidGrantError extends VolleyError {
    public InvalidGrantError(String plainError, Throwable cause) {
        super(plainError, cause);
    }
}
