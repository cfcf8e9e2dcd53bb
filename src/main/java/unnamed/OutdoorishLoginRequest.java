/*
 * Base for requests authenticated with the stored OAuth login. It fixes the preference key
 * outdoorish_login and the cipher key handed to AuthenticatedRequest, so subclasses pass only the
 * method, settings, listeners, context and preferences.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.Response;
import com.fennovo.settings.FennovoSettings;

public abstract class OutdoorishLoginRequest<T> extends AuthenticatedRequest<T> {

    public OutdoorishLoginRequest(int method,
                                  FennovoSettings settings,
                                  Response.Listener<T> listener,
                                  Response.ErrorListener errorListener,
                                  Context context,
                                  SharedPreferences prefs) {

        super(method, settings, listener, errorListener, context, prefs,
                "outdoorish_login",
                "YOUR_CIPHER_KEY");   }
}
