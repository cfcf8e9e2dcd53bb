/*
 * Refresh-token grant built from the token saved by an earlier login. fromPreferences decrypts the
 * stored token JSON and returns null when nothing usable is stored, so callers must check for null
 * before queuing. Otherwise the refresh token travels in the parent's password slot, and getParams
 * sends it with the decrypted client credentials. storeResponse encrypts the new token JSON back
 * under the same preference key.
 */
package unnamed;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.fennovo.settings.Outdoorish;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RefreshTokenRequest extends OauthTokenRequest{

    private RefreshTokenRequest(Outdoorish outdoorish, Response.ErrorListener errorListener, String clientId, String clientSecret, String refreshToken, SharedPreferences prefs, Response.Listener<String> listener) {
        // username is null, and the refresh token takes the password slot, which getParams reads
        // back.
        super(outdoorish, errorListener, clientId, clientSecret, null, refreshToken, prefs, listener);
        // 30 s timeout with up to three retries; backoff 1.5 grows the timeout each time, so the
        // attempts wait 30, 75, 187.5 and 468.75 s.
        this.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.5f));
    }

    public static RefreshTokenRequest fromPreferences(final Response.Listener<String> listener,
                                                       Response.ErrorListener errorListener,
                                                       Resources res,
                                                       Outdoorish settings,
                                                       SharedPreferences prefs) {
        DesCipher cipher = new DesCipher();
        // The empty default means no stored login. Decryption is then skipped, and new
        // JSONObject("") throws JSONException, so the method returns null.
        String credentials = prefs.getString("outdoorish_login", "");
        if (!TextUtils.isEmpty(credentials)) {
            credentials = cipher.decrypt("YOUR_CIPHER_KEY", credentials);
        }
        JSONObject authenticationJson;
        try {
            authenticationJson = new JSONObject(credentials);

        } catch (JSONException | NullPointerException e) { // a token that does not decrypt is null
            return null;
        }

        // A missing or empty refresh_token also returns null instead of a request that would only
        // fail later.
        String refreshToken = authenticationJson.optString("refresh_token", "");
        if (refreshToken.isEmpty()){
            return null;
        }

        return new RefreshTokenRequest(settings,
                errorListener,
                cipher.decrypt("YOUR_CIPHER_KEY", res.getString(StringRes.oauth_clientId)),
                cipher.decrypt("YOUR_CIPHER_KEY", res.getString(StringRes.oauth_clientSecret)),
                authenticationJson.optString("refresh_token", null),
                prefs,
                listener);

    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = super.getParams();
        if (params == null) {
            params = new HashMap<String, String>();
        }

        // Clearing drops the parent's parameters, leaving exactly the four refresh-grant fields.
        params.clear();
        params.put("client_id", clientId);
        params.put("client_secret", clientSecret);
        params.put("grant_type", "refresh_token");
        params.put("refresh_token", password);

        // The check runs after the map is filled; a null or empty token throws AuthFailureError,
        // which Volley delivers to the error listener without sending the body.
        if (password == null || password.isEmpty()){
            throw new AuthFailureError("You need to specify a refresh_token");
        }

        return params;
    }

    @Override
    protected void storeResponse(String jsonString) {
        // Only the token JSON is saved, under prefsKey; unlike in the parent, the stored user name
        // and display name are left as they are.
        String encryptedResponse = cipher.encrypt("YOUR_CIPHER_KEY", jsonString);
        prefs.edit().putString(prefsKey, encryptedResponse).commit();
        if (listener != null) {
            listener.onResponse(jsonString);
        }
    }
}
