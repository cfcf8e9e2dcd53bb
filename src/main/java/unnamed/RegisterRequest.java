/*
 * Registers a user by posting a Facebook id and access token to the register endpoint named in the
 * settings. A successful body is parsed into JSON, but a body containing an error key is turned
 * into a failure. HTTP error bodies are read as well: one with a username key becomes
 * UsernameTakenError, and any other becomes a VolleyError carrying the raw text.
 */
package unnamed;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fennovo.settings.FennovoSettings;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterRequest extends BaseRequest<JSONObject> {
    private final FennovoSettings appSettings;
    private final String facebookId;
    private final String facebookToken;

    public RegisterRequest(String facebookId,
                           String facebookToken,
                           FennovoSettings appSettings,
                           Listener<JSONObject> listener,
                           ErrorListener errorListener,
                           Context context) {
        super(Method.POST, appSettings, listener, errorListener, context);
        this.appSettings = appSettings;
        this.facebookId = facebookId;
        this.facebookToken = facebookToken;
    }

    @Override
    public String getUrl() {
        // The server and register path are joined with no separator, so one of them must supply
        // the slash.
        return appSettings.getOutdoorish().getServer() +
                appSettings.getOutdoorish().getRegister();
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Adds to the base class parameters rather than replacing them, and creates a map only
        // when the base returns null.
        Map<String, String> params = super.getParams();
        if (params == null)
            params = new HashMap<String, String>();

        params.put("facebook_id", facebookId);
        params.put("facebook_access_token", facebookToken);

        return params;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        String jsonString;
        try {
            jsonString = new String(response.data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            jsonString = new String(response.data);
        }
        try {
            JSONObject retObj = new JSONObject(jsonString);
            // A successful HTTP status can still carry a failure. Any error key yields a
            // VolleyError whose message is the whole JSON text.
            if(retObj.has("error")) {
                return Response.error(new VolleyError(retObj.toString()));
            } else {
                return Response.success(new JSONObject(jsonString),  HttpHeaderParser.parseCacheHeaders(response));
            }
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        VolleyError err = super.parseNetworkError(volleyError);
        // Without a response body, the base class error is returned unchanged.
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
                // A body that is not JSON is ignored here and falls through to the generic error,
                // which keeps the raw text and the base error as its cause.
                if(errorObject.has("username")) {
                    return new UsernameTakenError(jsonError, err);
                }
            } catch(JSONException e) {
            }
            return new VolleyError(jsonError, err);
        }
        return err;
    }
}
