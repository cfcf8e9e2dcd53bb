/*
 * GET request that loads map clusters for one view. getUrl fills the tile URL template from the
 * settings with position, zoom, size and API key, plus a URL-encoded JSON object built from the
 * requested layers, which it keeps in resourcesParam. parseNetworkResponse runs on Volley's worker
 * thread and turns each array element into a Cluster, reusing the cached one for the same x, y and
 * zoom. It stores each cluster in RouteCache and in the point-of-interest database inside one
 * transaction, then delivers them as an unmodifiable list in a RoutePointsUpdateEvent. getUrl runs
 * before parsing, so resourcesParam is set by the time the parser reads it.
 */
package unnamed;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fennovo.settings.SettingsProvider;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TileRequest extends BaseRequest<RoutePointsUpdateEvent> {

    private static final String TAG = TileRequest.class.getSimpleName();

    /**
     * Field initializers run after the super constructor, so context here is already the
     * application context set by BaseRequest.
     */
    private RouteCache tileDao = RouteCache.getInstance(context);
    private PointOfInterestDatabase dbHelper = PointOfInterestDatabase.getInstance(context);
    /**
     * Built once in getUrl and cached. The four-argument constructor leaves layers null and the
     * numbers zero; getUrl iterates layers, so a request needs the full constructor.
     */
    private String url;
    private double lat, lng;
    private int zoom, width, height;
    private String resourcesParam;
    private List<Resource> layers;



    public TileRequest(SettingsProvider settings,
                       Listener<RoutePointsUpdateEvent> listener,
                       ErrorListener errorListener,
                       Context context) {
        super(Method.GET, settings, listener, errorListener, context);
    }

    public TileRequest(SettingsProvider settings,
                       Listener<RoutePointsUpdateEvent> listener,
                       ErrorListener errorListener,
                       Context context,
                       List<Resource> layers, double lat, double lng, int zoom, int width, int height) {
        this(settings, listener, errorListener, context);
        this.lat = lat;
        this.lng = lng;
        this.zoom = zoom;
        this.width = width;
        this.height = height;
        this.layers = layers;
    }

    @Override
    public String getUrl() {
        if (url == null){
            url = settings.getTileUrl();
            // Numbers enter by string concatenation; for example, lat 47.5 becomes "47.5" and zoom
            // 12 becomes "12". A placeholder missing from the template leaves the string
            // unchanged.
            url = url.replace("[lat]", "" + lat)
                    .replace("[lng]", "" + lng)
                    .replace("[zoom]", "" + zoom)
                    .replace("[width]", "" + width)
                    .replace("[height]", "" + height)
                    .replace("[apikey]", settings.getAPIKey());
            // Joins each layer's toMtkJson output with commas inside one pair of braces; layers A
            // and B give "{A,B}", and no layers give "{}".
            String param = "{";
            boolean first = true;
            for (Resource resource : layers){
                if (!first) param += ",";
                first = false;
                param += resource.toMtkJson(settings.getLanguage());
            }
            param += "}";
            resourcesParam = param;
            try {
                url = url.replace("[resources]", URLEncoder.encode(param, "UTF-8"));
            } catch (UnsupportedEncodingException e) {

            }
        }
        return url;
    }

    @Override
    protected Response<RoutePointsUpdateEvent> parseNetworkResponse(NetworkResponse response) {
        try {
            List<Cluster> clusters = new ArrayList<Cluster>();
            String jsonString;
            try {
                // Unlike the JSON requests in this package, it decodes with the charset that
                // HttpHeaderParser reads from the response headers.
                jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            } catch (UnsupportedEncodingException e) {
                jsonString = new String(response.data);
            }
            // All clusters are written in one transaction. endTransaction in finally rolls it back
            // unless setTransactionSuccessful was reached, that is, whenever parsing fails
            // part-way.
            dbHelper.getWritableDatabase().beginTransaction();
            JSONArray array = new JSONArray(jsonString);
            for (int i = 0; i < array.length(); i++){
                JSONObject jsonObject = array.getJSONObject(i);
                // Looking up an existing cluster by x, y and zoom makes a repeated tile update the
                // same object instead of adding a duplicate.
                Cluster route = tileDao.getRoute(jsonObject.getString("x"), jsonObject.getString("y"), jsonObject.getInt("zoom"));
                if (route == null){
                    route = new Cluster();
                }
                // resourcesParam from getUrl is passed along with each element, so it must be set
                // before parsing starts.
                Cluster.fillFromJson(route, jsonObject, resourcesParam);
                clusters.add(route);

                tileDao.putRoute(route);
                try {
                    route.save(dbHelper.getWritableDatabase());
                }catch (Exception e){
                }
            }
            dbHelper.getWritableDatabase().setTransactionSuccessful();

            // Listeners get a read-only view of the list.
            RoutePointsUpdateEvent d = new RoutePointsUpdateEvent(Collections.unmodifiableList(clusters));
            return Response.success(d, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // Any exception, for example a missing x, y or zoom key, turns the whole response into
            // a ParseError, and the transaction is rolled back.
            return Response.error(new ParseError(e));
        } finally{
            dbHelper.getWritableDatabase().endTransaction();
        }
    }

}
