/*
 * Authenticated POST to the confirm-mail endpoint that sends one fixed form parameter and hands
 * the listener the parsed JSON reply. The URL is built from the settings on first use and then
 * reused. Any failure while decoding or parsing the body becomes a Volley ParseError.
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

import org.json.JSONObject;

public class ConfirmMailRequest extends OutdoorishLoginRequest<JSONObject> {



    /**
     * Filled by getUrl on its first call and returned unchanged afterwards.
     */
    private String cachedUrl;

    public ConfirmMailRequest(FennovoSettings settings,
                              Response.Listener<JSONObject> listener,
                              Response.ErrorListener errorListener,
                              Context context,
                              SharedPreferences prefs) {
        super(Method.POST, settings, listener, errorListener, context, prefs);
    }

    @Override
    public String getUrl() {
        if (cachedUrl == null){
            // Server base plus endpoint path; once cached, later changes to the settings are not
            // picked up.
            cachedUrl = settings.getOutdoorish().getServer() + settings.getOutdoorish().getConfirmMail();
        }
        return cachedUrl;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = super.getParams();
        if (params == null){
            params = new HashMap<String, String>();
        }
        // Clearing drops whatever the parent returned, so the body carries only the single entry
        // below.
        params.clear();
        params.put("dummy", "dummy");

        return params;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString;
            try {
                // Decodes as UTF-8 whatever the response headers say; the fallback uses the
                // platform default charset.
                jsonString = new String(response.data, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                jsonString = new String(response.data);
            }
            JSONObject jsonObject = new JSONObject(jsonString);
            return Response.success(jsonObject, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }

    }
}
