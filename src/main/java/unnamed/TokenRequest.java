/*
 * Requests a token by posting client credentials, a grant type and user credentials as form
 * fields. Caching is off. A response counts as a success only if its JSON has no error key and has
 * both refresh_token and access_token. The raw JSON is then written to SharedPreferences under
 * prefsKey before the listener is called. Failures are mapped to the app's own error types, and an
 * error body of invalid_grant becomes InvalidGrantError.
 */
package unnamed;

import android.content.SharedPreferences;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Request.Priority;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenRequest extends Request<String> {
    protected final SharedPreferences prefs;
    protected final String clientId;
    protected final String prefsKey;
    protected final String clientSecret;

    protected final String grantType;
    protected final String username;
    protected final String password;
    protected final Listener<String> listener;
    /**
     * Volley's Request has no priority setter of its own, so this field backs getPriority and
     * defaults to NORMAL.
     */
    private Priority priority = Priority.NORMAL;

    public TokenRequest(String url,
                        ErrorListener errorListener,
                        String clientId,
                        String clientSecret,
                        String grantType,
                        String username,
                        String password,
                        SharedPreferences prefs,
                        String prefsKey,
                        Listener<String> listener) {
        super(Method.POST, url, errorListener);
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.grantType = grantType;
        this.username = username;
        this.password = password;
        this.prefs = prefs;
        this.prefsKey = prefsKey;
        this.listener = listener;
        // Caching is disabled, so every token request reaches the server instead of being answered
        // from a stored response.
        setShouldCache(false);
    }

    @Override
    public Priority getPriority() {
        return priority ;
    }

    /**
     * Sets the priority of this request.
     */
    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Adds to the base class parameters and creates a map only when the base returns null.
        Map<String, String> params = super.getParams();
        if (params == null)
            params = new HashMap<String, String>();

        params.put("client_id", clientId);
        params.put("client_secret", clientSecret);
        params.put("grant_type", grantType);
        params.put("username", username);
        params.put("password", password);

        return params;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String jsonString;
        try {
            jsonString = new String(response.data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            jsonString = new String(response.data);
        }
        try {
            JSONObject retObj = new JSONObject(jsonString);
            // Each of the three checks fails with the whole JSON as the message. On success, the
            // raw text is returned rather than a parsed object.
            if(retObj.has("error")) {
                return Response.error(new VolleyError(retObj.toString()));
            } else if(!retObj.has("refresh_token")) {
                return Response.error(new VolleyError(retObj.toString()));
            } else if(!retObj.has("access_token")) {
                return Response.error(new VolleyError(retObj.toString()));
            } else {
                return Response.success(jsonString,  HttpHeaderParser.parseCacheHeaders(response));
            }
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    /**
     * commit() writes synchronously. Should the write fail, the token is still in the preferences
     * held in memory, where the listener finds it.
     */
    protected void storeResponse(String response) {
        // The token is stored first, so it is already in the preferences when the listener runs.
        prefs.edit().putString(prefsKey, response).commit();
        if(listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    protected void deliverResponse(String response) {
        storeResponse(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        // The order of checks matters: in Volley, NoConnectionError is a kind of NetworkError, so
        // it must be tested first to pass through unwrapped. The wrapped types receive only the
        // URL and the message, not the original error.
        if(error instanceof TimeoutError) {
            super.deliverError(new TimeoutVolleyError(getUrl(), error.getMessage()));
        } else if(error instanceof ParseError) {
            super.deliverError(new ParseVolleyError(getUrl(), error.getMessage()));
        } else if(error instanceof NoConnectionError) {
            super.deliverError(error);
        } else if(error instanceof NetworkError) {
            super.deliverError(new NetworkVolleyError(getUrl(), error.getMessage()));
        } else {
            super.deliverError(error);
        }
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        // A body whose error field equals invalid_grant, ignoring case, becomes InvalidGrantError.
        // Every exception while reading the body is swallowed, and the body then yields a generic
        // VolleyError with the raw text and the base error as its cause.
        VolleyError err = super.parseNetworkError(volleyError);
        if(volleyError.networkResponse != null &&
                volleyError.networkResponse.data != null) {
            String jsonError = "";
            try {
                jsonError = new String(volleyError.networkResponse.data, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                jsonError = new String(volleyError.networkResponse.data);
            }
            try {
                JSONObject errorObject = new JSONObject(jsonError);
                if(errorObject.has("error")) {
                    if(errorObject.getString("error").equalsIgnoreCase("invalid_grant")) {
                        return new InvalidGrantError(jsonError, err);
                    }
                }
            } catch(Exception e) {
            }
            return new VolleyError(jsonError, err);
        }
        // Without a response body, the base class error is returned unchanged.
        return err;
    }
}
