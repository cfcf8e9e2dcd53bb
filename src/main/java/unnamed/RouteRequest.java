/*
 * Downloads the detail of one route and parses it into elevation profile data. After a successful
 * parse, the raw JSON goes to the route disk cache and the parsed object into the same cache.
 * Errors other than a lost connection are wrapped in a message naming the resource and route id.
 */
package unnamed;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fennovo.settings.SettingsProvider;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class RouteRequest extends BaseRequest<ElevationProfileData> {
    private String routeId;
    private Resource resource;
    private RouteDiskCache routeStore;

    public RouteRequest(SettingsProvider settings,
                        Listener<ElevationProfileData> listener,
                        ErrorListener errorListener,
                        Context context,
                        Resource resource,
                        String routeId) {
        super(Method.GET, settings, listener, errorListener, context);
        this.resource = resource;
        this.routeId = routeId;
        // The cache instance is fetched with the application context from settings, not with the
        // context passed in.
        this.routeStore = RouteDiskCache.getInstance(settings.getApplicationContext());
    }

    @Override
    public String getUrl() {
        return settings.getRouteUrl().
                replace("[resource]", resource.getName()).
                replace("[id]", "" + routeId);
    }

    @Override
    protected Response<ElevationProfileData> parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString;
            try {
                jsonString = new String(response.data, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                jsonString = new String(response.data);
            }
            JSONObject jsonObject = new JSONObject(jsonString);
            ElevationProfileData elevationProfile = new ElevationProfileData();
            ElevationProfileData.fillFromJson(elevationProfile, jsonObject);
            // The caches are written only after parsing succeeds, so malformed text is never
            // stored. An exception while writing also turns the response into a ParseError.
            routeStore.writeString(jsonString, resource.getName(), routeId);
            routeStore.put(resource.getName(), routeId, elevationProfile);
            return Response.success(elevationProfile,  HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        // NoConnectionError keeps its type. Any other error is wrapped in a plain VolleyError, and
        // its original type can then be reached only through getCause.
        if(error instanceof NoConnectionError) {
            super.deliverError(error);
        } else {
            super.deliverError(new VolleyError("Failed to load data for " + resource + "/" + routeId, error));
        }
    }
}
