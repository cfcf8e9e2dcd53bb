/*
 * Password-grant OAuth token request against the server's OAuth path. The create factory decrypts
 * the client id and secret from string resources. storeResponse encrypts the returned token JSON
 * and saves it with the user name under the outdoorish_login preference keys, then passes the
 * plain response to the listener. Subclasses reuse the constructor for other grants and override
 * getParams.
 */
package unnamed;

import android.content.SharedPreferences;
import android.content.res.Resources;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.fennovo.settings.Outdoorish;

public class OauthTokenRequest extends TokenRequest {

    /**
     * Used by storeResponse; the static factories create their own instance because they run
     * before any request exists.
     */
    protected DesCipher cipher = new DesCipher();

    protected OauthTokenRequest(Outdoorish outdoorish, Response.ErrorListener errorListener, String clientId, String clientSecret, String username, String password, SharedPreferences prefs, Response.Listener<String> listener) {
        // The grant type "password" and the preference key "outdoorish_login" are fixed here and
        // handed to TokenRequest.
        super(outdoorish.getServer() + outdoorish.getOauth(), errorListener, clientId, clientSecret, "password", username, password, prefs, "outdoorish_login", listener);
        // 60 s timeout with one retry; backoff 1.0 lets the retry wait up to 120 s.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(60000, 1, 1.0f);
        this.setRetryPolicy(retryPolicy);
    }


    public static OauthTokenRequest create(String email, String password,
                                           Response.Listener<String> listener,
                                           Response.ErrorListener errorListener,
                                           Resources res,
                                           Outdoorish settings,
                                           SharedPreferences prefs){

        DesCipher cipher = new DesCipher();
        return new OauthTokenRequest(settings,
                errorListener,
                cipher.decrypt("YOUR_CIPHER_KEY", res.getString(StringRes.oauth_clientId)),
                cipher.decrypt("YOUR_CIPHER_KEY", res.getString(StringRes.oauth_clientSecret)),
                email,
                password,
                prefs,
                listener);
    }

    @Override
    protected void storeResponse(String response) {
        String encryptedResponse = cipher.encrypt("YOUR_CIPHER_KEY", response);
        // commit writes synchronously, so the token is saved before the listener runs; the same
        // username is stored as both user name and display name.
        prefs.edit().putString("outdoorish_login", encryptedResponse)
                .putString("outdoorish_login_username", username)
                .putString("outdoorish_login_displayname", username)
                .commit();

        Logger.log("Changed Token");
        // The listener may be null; storing happens either way.
        if(listener != null) {
            listener.onResponse(response);
        }
    }

}
