/*
 * Builds an OAuth token request that exchanges a Facebook user id and access token for the app's
 * own tokens. The factory decrypts the client id and secret from string resources. It passes the
 * Facebook id and token through the parent's username and password slots, and getParams reads them
 * back from those fields to form the grant body. Saving the returned token is left to
 * OauthTokenRequest.storeResponse.
 */
package unnamed;

import android.content.SharedPreferences;
import android.content.res.Resources;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.fennovo.settings.Outdoorish;

import java.util.HashMap;
import java.util.Map;

public class FacebookLoginRequest extends OauthTokenRequest {
    private FacebookLoginRequest(Outdoorish outdoorish, Response.ErrorListener errorListener, String clientId, String clientSecret, String facebookId, String facebookAccessToken, SharedPreferences prefs, Response.Listener<String> listener) {
        super(outdoorish, errorListener, clientId, clientSecret, facebookId, facebookAccessToken, prefs, listener);
        // 60 s timeout with one retry; with backoff 1.0 Volley adds 60 s × 1.0 to the timeout, so
        // the retry waits up to 120 s.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(60000, 1, 1.0f);
        this.setRetryPolicy(retryPolicy);
    }


    /**
     * The constructor is private, so this factory is the only way to create the request, and it is
     * where the resource strings are decrypted.
     */
    public static FacebookLoginRequest createFacebookLogin(String facebookId, String facebookAccessToken,
                                         Response.Listener<String> listener,
                                         Response.ErrorListener errorListener,
                                         Resources res,
                                         Outdoorish settings,
                                         SharedPreferences prefs){

        DesCipher cipher = new DesCipher();
        return new FacebookLoginRequest(settings,
                errorListener,
                cipher.decrypt("YOUR_CIPHER_KEY", res.getString(StringRes.oauth_clientId)),
                cipher.decrypt("YOUR_CIPHER_KEY", res.getString(StringRes.oauth_clientSecret)),
                facebookId,
                facebookAccessToken,
                prefs,
                listener);
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = super.getParams();
        if (params == null) {
            params = new HashMap<String, String>();
        }

        // Cleared first so no parameter from the parent remains; the body holds exactly these five
        // fields.
        params.clear();
        params.put("client_id", clientId);
        params.put("client_secret", clientSecret);
        params.put("grant_type", "facebook_access_token");
        // username and password hold the Facebook id and access token as passed by the factory.
        params.put("facebook_id", username);
        params.put("facebook_access_token", password);

        return params;
    }

}
