/*
 * Marks a registration failure whose error body contains a username field.
 */
package unnamed;

import com.android.volley.VolleyError;

public class UsernameTakenError extends VolleyError {
    public UsernameTakenError(String plainError, Throwable cause) {
        super(plainError, cause);
    }
}
