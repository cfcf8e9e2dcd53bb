/*
 * Authenticated POST to the favourites endpoint carrying one route id; its JSON reply is reduced
 * to the is_in_favorites flag. FavoriteMenuController sends it after the user toggles a favourite.
 * The Boolean reaches FavoriteResponseListener, which treats it as the route's confirmed favourite
 * state.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fennovo.settings.FennovoSettings;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteCheckRequest extends OutdoorishLoginRequest<Boolean> {

    private final String routeId;

    public FavoriteCheckRequest(String routeId,
                              FennovoSettings settings,
                              Response.Listener<Boolean> listener,
                              Response.ErrorListener errorListener,
                              Context context,
                              SharedPreferences prefs) {
        super(Method.POST, settings, listener, errorListener, context, prefs);
        this.routeId = routeId;
    }

    @Override
    public String getUrl() {
        // Built anew on every call from the current settings, with no caching.
        return settings.getOutdoorish().getServer() + settings.getOutdoorish().getFavorite();
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = super.getParams();
        if (params == null){
            params = new HashMap<String, String>();
        }
        // The parent's parameters are kept and route_id is added to them.
        params.put("route_id", routeId);

        return params;
    }

    @Override
    protected Response<Boolean> parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString;
            try {
                jsonString = new String(response.data, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                jsonString = new String(response.data);
            }
            JSONObject jsonObject = new JSONObject(jsonString);

            // getBoolean throws JSONException when the key is missing or not a boolean, so such
            // replies also end in the ParseError branch; {"is_in_favorites": true} yields TRUE.
            return Response.success(jsonObject.getBoolean("is_in_favorites"), HttpHeaderParser.parseCacheHeaders(response));
        } catch (JSONException e) {
            // Only JSONException is caught here, and the ParseError is built from the raw response
            // rather than from the exception.
            return Response.error(new ParseError(response));
        }

    }
}
