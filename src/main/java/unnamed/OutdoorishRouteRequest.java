/*
 * Volley GET for a single route. The URL is assembled lazily from the server setting and the route
 * path, and the body is decoded as UTF-8 and turned into a Route by a Gson set up in the
 * constructor. Any failure while parsing becomes a ParseError for the error listener; on success
 * the response's cache headers are kept.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fennovo.outdoorish.model.Route;
import com.fennovo.outdoorish.model.TrackedMetadata;
import com.fennovo.outdoorish.model.TrackedMetadataDeserializer;
import com.fennovo.settings.FennovoSettings;

import java.io.UnsupportedEncodingException;

/**
 * Fetches one route by id and parses the JSON body into a Route. Dates in the body must match the
 * fixed UTC pattern given below.
 */
public class OutdoorishRouteRequest extends OutdoorishLoginRequest<Route> {
    private final String routeId;
    /**
     * One Gson per request, carrying the date pattern and the TrackedMetadata deserializer.
     */
    private final Gson gson;
    /**
     * Null until the first getUrl call.
     */
    private String url;

    public OutdoorishRouteRequest(String routeId, FennovoSettings settings, Response.Listener<Route> listener, Response.ErrorListener errorListener, Context ctx, SharedPreferences prefs) {
        super(Request.Method.GET, settings, listener, errorListener, ctx, prefs);
        this.routeId = routeId;
        gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                .registerTypeAdapter(TrackedMetadata.class, new TrackedMetadataDeserializer())
                .create();

        // Volley retry policy: 30 s for the first try and one retry. With a multiplier of 1 the
        // timeout doubles, so the retry waits 60 s.
        setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1f));

        disableAuthFailure();
    }

    @Override
    public String getUrl() {
        // The URL is built once and cached. Later changes to the server setting do not affect this
        // request.
        if (url == null) {
            // The two strings are concatenated with nothing added between them, so any slash must
            // come from one of them.
            url = settings.getOutdoorish().getServer() + settings.getOutdoorish().getRoute(routeId);
        }
        return url;
    }

    @Override
    protected Response<Route> parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString;
            try {
                jsonString = new String(response.data, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is always supported, so this fallback to the platform charset is not
                // expected to run.
                jsonString = new String(response.data);
            }
            Route route = gson.fromJson(jsonString, Route.class);
            // parseCacheHeaders builds the cache entry from the response's HTTP headers, so Volley
            // caches the route as the server allows.
            return Response.success(route, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // Catching every Exception also turns Gson's JsonSyntaxException and errors thrown by
            // TrackedMetadataDeserializer into a ParseError, instead of a crash on the network
            // thread.
            return Response.error(new ParseError(e));
        }
    }
}
