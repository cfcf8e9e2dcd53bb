/*
 * Adds a bearer token to the headers of each request, read from a JSON string kept in
 * SharedPreferences under prefsKey and, when decryptKey is set, first decrypted with DesCipher.
 * Subclasses supply the rest of the request, and Volley calls getHeaders when the request is sent.
 * A missing or unreadable token fails the request with AuthFailureError unless disableAuthFailure
 * was called first.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.fennovo.settings.FennovoSettings;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AuthenticatedRequest<T> extends BaseRequest<T> {
  private final SharedPreferences prefs;
  private final String prefsKey;
  private final String decryptKey;
  private final DesCipher decryptor;
  /**
   * True by default. It decides whether a bad token aborts the request or lets it go out without
   * an Authorization header.
   */
  private boolean authRequired;
  protected final FennovoSettings fennovoSettings;
  
  public AuthenticatedRequest(int method, FennovoSettings settings, Response.Listener<T> listener, Response.ErrorListener errorListener, Context context, SharedPreferences prefs, String prefsKey, String decryptKey) {
    super(method, settings, listener, errorListener, context);
    this.decryptor = new DesCipher();
    this.authRequired = true;
    this.fennovoSettings = settings;
    this.prefs = prefs;
    this.prefsKey = prefsKey;
    this.decryptKey = decryptKey;
  }
  
  public void disableAuthFailure() {
    this.authRequired = false;
  }
  
  @Override
  public Map<String, String> getHeaders() throws AuthFailureError {
    Map<String, String> headers = super.getHeaders();
    // the inherited map may be immutable, so a fresh one is used instead
    if(headers == null || headers instanceof AbstractMap) {
      headers = new HashMap<>();
    }
    
    try {
      // A missing key yields "{}", which is never decrypted and parses to an object without
      // access_token, so it takes the JSONException path below.
      String stored = this.prefs.getString(this.prefsKey, "{}");
      assert stored != null;
      if(this.decryptKey != null && !stored.equalsIgnoreCase("{}")) {
        stored = this.decryptor.decrypt(this.decryptKey, stored);
      }

      headers.put("Authorization", "Bearer " + new JSONObject(stored).getString("access_token"));
    }
    catch(JSONException e) {
      if(this.authRequired) {
        throw new AuthFailureError(e.getMessage());
      }

      // With auth failure disabled, the request goes out with an empty header map, which also
      // drops any inherited headers.
      headers = new HashMap<>();
    }

    return headers;
  }
}
