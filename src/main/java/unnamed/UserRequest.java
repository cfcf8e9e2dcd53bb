/*
 * A Volley GET request, sent through OutdoorishLoginRequest, for the user record addressed as
 * "self". Gson parses the body into a User, with a custom deserializer for tracked metadata and a
 * fixed date format. The user's modification time is then set from the response headers. Any
 * failure while parsing becomes a ParseError.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fennovo.outdoorish.model.TrackedMetadata;
import com.fennovo.outdoorish.model.TrackedMetadataDeserializer;
import com.fennovo.outdoorish.model.User;
import com.fennovo.settings.FennovoSettings;

import java.io.UnsupportedEncodingException;
import java.util.Date;

public class UserRequest extends OutdoorishLoginRequest<User> {
    private final Gson gson;

    public UserRequest(FennovoSettings settings, Response.Listener<User> listener, Response.ErrorListener errorListener, Context ctx, SharedPreferences prefs) {
        super(Request.Method.GET, settings, listener, errorListener, ctx, prefs);
        gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                .registerTypeAdapter(TrackedMetadata.class, new TrackedMetadataDeserializer())
                .create();

        // Allows a 45 second timeout and one retry; with multiplier 1 the retry's timeout grows to
        // 90 seconds.
        setRetryPolicy(new DefaultRetryPolicy(45 * 1000, 1, 1f));
    }

    @Override
    public String getUrl() {
        // The URL depends only on the settings, not on any request state.
        return settings.getOutdoorish().getServer() + settings.getOutdoorish().getUser("self");
    }

    @Override
    protected Response<User> parseNetworkResponse(NetworkResponse networkResponse) {
        try {
            String jsonString;
            try {
                jsonString = new String(networkResponse.data, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                jsonString = new String(networkResponse.data);
            }
            User user = gson.fromJson(jsonString, User.class);
            // The modification time is taken from the Last-Modified header, else from the
            // response's Date. It is set after parsing, so it replaces any value read from the body.
            String modified = networkResponse.headers.get("Last-Modified");
            Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(networkResponse);
            // For example, with no Last-Modified header the time is cacheEntry.serverDate, which
            // stays 0 when the Date header is also missing, giving the epoch.
            user.setModified(new Date(modified == null ? cacheEntry.serverDate : HttpHeaderParser.parseDateAsEpoch(modified)));
            // The parsed cache entry is reused for Volley's caching of this response.
            return Response.success(user, cacheEntry);
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }
}
