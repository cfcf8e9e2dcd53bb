/*
 * Builds and parses a Volley GET that loads points of interest by id and merges them into the
 * shared cache and database. The URL is built once, from a settings template. Its id list comes
 * either from ids fixed at construction or from cluster items: cached items that are complete
 * enough go straight into results, and the rest are requested. parseNetworkResponse fills cached
 * or new objects from each JSON entry, stores them, filters them, and returns everything gathered
 * as a PoiSearchResult. Setters must run before the first getUrl, because the URL and the cache
 * pass are computed only once.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fennovo.model.PointOfInterest;
import com.fennovo.model.ResultPointOfInterest;
import com.fennovo.model.Route;
import com.fennovo.settings.SettingsProvider;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PoiListRequest extends BaseRequest<PoiSearchResult>
{
    private final static String TAG = PoiListRequest.class.getSimpleName();
    private String url;
    private String idQuery;
    /**
     * Maps each requested remote id to whether its cluster count was at or below the threshold. It
     * stays null when ids were given explicitly, and addIfPassed then treats every result as
     * clusterable.
     */
    private HashMap<String, Boolean> clusterFlags;
    private Location location;
    /**
     * The default leaves requests uncapped. Because the counter is tested with greater-than after
     * each append, a limit of 2 lets three ids into the URL.
     */
    private int limit = Integer.MAX_VALUE;
    private int totalCount;
    /**
     * Counts the ids appended to the URL and is passed on in the PoiSearchResult.
     */
    private int returnedCount = 0;
    private List<Cluster> clusters;
    private boolean clusterOnly;
    private boolean skipRemote;
    private boolean details;
    /**
     * Filled both by the cache pass in buildIdParam and by parsing, so one result list mixes
     * cached and downloaded points.
     */
    private List<ResultPointOfInterest> results = new ArrayList<ResultPointOfInterest>();
    private HashMap<String, List<ResultFilter>> filtersByResource = new HashMap<String, List<ResultFilter>>();
    private HashMap<String, Resource> resourcesByName = new HashMap<String, Resource>();

    /**
     * These field initializers run after the super constructor has returned, so context here is
     * the one already stored by BaseRequest.
     */
    private PointOfInterestDatabase poiDb = PointOfInterestDatabase.getInstance(context);
    private PointOfInterestCache poiStore = PointOfInterestCache.getInstance(context);

    public PoiListRequest(SettingsProvider settings,
                          Listener<PoiSearchResult> listener,
                          ErrorListener errorListener,
                          Context context) {
        super(Method.GET, settings, listener, errorListener, context);
        // Starts with a 15 second timeout, retries twice, and multiplies the timeout by 1.2 on
        // each retry.
        setRetryPolicy(new DefaultRetryPolicy(15000, 2, 1.2f));
    }

    public PoiListRequest(SettingsProvider settings,
                          Resource[] resources,
                          Location location,
                          Listener<PoiSearchResult> listener,
                          ErrorListener errorListener,
                          Context context) {
        this(settings, listener, errorListener, context);
        this.location = location;
        // For each resource, keeps only the filters that have an object filter, under the
        // resource's name. A later resource with the same name replaces the earlier entry in both
        // maps.
        for(Resource resource: resources) {
            List<ResultFilter> filters = new ArrayList<ResultFilter>();
            filtersByResource.put(resource.getName(), filters);
            for(ResultFilter filter: resource.getFilters()) {
                if(filter.hasObjectFilter()) {
                    filters.add(filter);
                }
            }
            resourcesByName.put(resource.getName(), resource);
        }
    }

    public PoiListRequest(SettingsProvider settings,
                          Resource[] resources,
                          Location location,
                          Listener<PoiSearchResult> listener,
                          ErrorListener errorListener,
                          Context context,
                          List<Cluster> clusters) {
        this(settings, resources, location, listener, errorListener, context);
        this.clusters = clusters;
    }

    public PoiListRequest(SettingsProvider settings,
                          Resource resource,
                          Location location,
                          Listener<PoiSearchResult> listener,
                          ErrorListener errorListener,
                          Context context,
                          String... routeNames) {
        this(settings,
                new Resource[]{resource},
                location,
                listener,
                errorListener,
                context);

        // For resource trails and routes a and b, this gives "&trails=r_a,r_b," with the trailing
        // comma kept. A non-null idQuery makes buildIdParam skip the cache pass entirely.
        this.idQuery = "&" + resource.getName() + "=";
        for(String routeName: routeNames) {
            this.idQuery += "r_" + routeName + ",";
        }
    }

    public PoiListRequest(SettingsProvider settings,
                          Resource resource,
                          Location location,
                          Listener<PoiSearchResult> listener,
                          ErrorListener errorListener,
                          Context context,
                          List<String> routeNames) {
        this(settings,
                new Resource[]{resource},
                location,
                listener,
                errorListener,
                context);

        this.idQuery = "&" + resource.getName() + "=";
        for(String routeName: routeNames) {
            this.idQuery += "r_" + routeName + ",";
        }
    }

    public PoiListRequest(SettingsProvider settings,
                          Resource resource,
                          Location location,
                          Listener<PoiSearchResult> listener,
                          ErrorListener errorListener,
                          Context context,
                          int... ids) {
        this(settings,
                new Resource[]{resource},
                location,
                listener,
                errorListener,
                context);

        this.idQuery = "&" + resource.getName() + "=";
        for(int id: ids) {
            // Numeric ids go in without the r_ prefix: ids 4 and 7 give "&trails=4,7,".
            this.idQuery += id + ",";
        }
    }

    @Override
    public String getUrl() {
        // Caching the URL means buildIdParam, with its side effects on results and returnedCount,
        // runs only once per request.
        if (this.url == null) {
            url = settings.getPOIUrl().
                    replace("[apikey]", settings.getAPIKey()).
                    replace("[ids]", buildIdParam()).
                    replace("[language]", settings.getLanguage());
            if(details)
                url += "&details=1";
        }
        return url;
    }

    // Collects the ids of all cluster items that are not already cached, grouped per resource.
    private String buildIdParam() {
        // Explicit ids bypass clustering, so clusterFlags stays null.
        if(idQuery != null)
            return idQuery;
        StringBuilder builder = new StringBuilder();
        int threshold = settings.getClusterThreshold();
        HashMap<String, StringBuilder> perResource = new HashMap<String, StringBuilder>();
        clusterFlags = new HashMap<String, Boolean>();
        if(clusters != null) {
            // Iterates over copies of the cluster list and of each item list, so changes to the
            // originals during the loop do not affect it.
            Collection<Cluster> copy = new ArrayList<Cluster>(clusters);
            int c = 0;
            for (Cluster cluster : copy) {
                if(c > limit)
                    break;
                Collection<ClusterItem> items = new ArrayList<ClusterItem>(cluster.getItems());
                for (ClusterItem item : items) {
                    if(item == null) {
                        continue;
                    }
                    // With a threshold of 10, items of a cluster of 8 are flagged true and those
                    // of a cluster of 12 false.
                    if (cluster.getCount() <= threshold) {
                        clusterFlags.put(item.getRemoteId(), true);
                    } else {
                        clusterFlags.put(item.getRemoteId(), false);
                    }
                    PointOfInterest poi = poiStore.get(item.getResource(), item.getRemoteId());
                    // A cached point is used without a request when remote loading is not skipped
                    // and, if details are wanted, it already has content. It is added only if it
                    // also has a title.
                    if (poi != null && !skipRemote &&
                            (!details || poi.hasContent())) {
                        if(poi.hasTitle()) {
                            addIfPassed(poi);
                        }
                    }
                    // In cluster-only mode, ids are requested only for clusters at or below the
                    // threshold. Otherwise every item may be requested.
                    if (!clusterOnly || cluster.getCount() <= threshold) {
                        // An id is requested when the point is not cached, remote loading is
                        // skipped, details are wanted but missing, or the title is missing. The &&
                        // binds tighter, so a missing title alone is enough.
                        if (poi == null || skipRemote ||
                                (details && !poi.hasContent() || !poi.hasTitle())) {
                            StringBuilder res = perResource.get(item.getResource());
                            if(res == null) {
                                // Each resource gets its own "&name=" segment, and the segments
                                // are joined in HashMap order, for example "&a=r_1,&b=5,".
                                res = new StringBuilder("&" + item.getResource() + "=");
                            }
                            // Remote items are sent as r_ plus their remote id; local-only items
                            // are sent by their own id.
                            if(!item.isLocalOnly()) {
                                res.append("r_");
                                res.append(item.getRemoteId());
                            } else {
                                res.append(item.getId());
                            }
                            res.append(',');
                            perResource.put(item.getResource(), res);
                            c++;
                            returnedCount++;
                            // This break leaves only the item loop; the check at the top of the
                            // cluster loop stops the remaining clusters.
                            if (c > limit) {
                                break;
                            }
                        }
                    }
                }
            }
            for(StringBuilder res: perResource.values())
                builder.append(res);
        }
        return builder.toString();
    }

    private void addIfPassed(PointOfInterest poi) {
        boolean shouldCluster = clusterFlags != null? clusterFlags.get(poi.getRemoteId()): true;
        // A point failing any filter of its resource is dropped. A resource with no filter list
        // lets everything through.
        List<ResultFilter> filters = filtersByResource.get(poi.getResource());
        if(filters != null) {
            for (ResultFilter filter : filters) {
                if (!filter.passesFilter(poi))
                    return;
            }
        }
        results.add(new ResultPointOfInterest(poi, shouldCluster, location));
    }

    @Override
    protected Response<PoiSearchResult> parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString;
            try {
                // Decodes as UTF-8 and falls back to the platform default charset.
                jsonString = new String(response.data, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                jsonString = new String(response.data);
            }
            JSONArray poisJson = new JSONArray(jsonString);
            for (int i = 0; i < poisJson.length(); i++) {
                JSONObject poiJson = poisJson.getJSONObject(i);
                try {
                    // Reuses the cached instance when one exists; otherwise the resource's route
                    // flag decides between a Route and a plain point.
                    PointOfInterest poi = poiStore.get(poiJson.getString("resource"), poiJson.getString("remoteid"));
                    // A resource name not given at construction leaves res null. The resulting
                    // exception is not a JSONException, so it ends the whole parse as a
                    // ParseError.
                    Resource res = resourcesByName.get(poiJson.getString("resource"));
                    if (poi == null) {
                        if (res.isRoutes()) {
                            poi = new Route();
                        } else {
                            poi = new PointOfInterest();
                        }
                    }
                    PointOfInterest.fillFromJson(poi, poiJson);
                    if (res.isRoutes()) {
                        Route.fillFromJson((Route) poi, poiJson);
                    }
                    poiStore.putPointOfInterest(poi);
                    // Database write failures are ignored; the point stays in the cache and in the
                    // results.
                    try {
                        poi.saveToDatabase(poiDb.getWritableDatabase());
                    } catch (Exception e) {
                    }
                    addIfPassed(poi);
                    // Cancellation stops the loop, but the points parsed so far are still returned
                    // as a success.
                    if(isCanceled()) {
                        break;
                    }
                } catch(JSONException e) {
                    Log.d(TAG, e.toString());
                }
            }
            // totalCount is whatever the caller set, and 0 if it never called setTotalCount.
            return Response.success(new PoiSearchResult(Collections.unmodifiableList(results), clusterOnly, clusters, returnedCount, totalCount), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    public void setClusterOnly(boolean clusterOnly) {
        this.clusterOnly = clusterOnly;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Details change both the cache check and the URL, so this only takes effect before the first
     * getUrl.
     */
    public void setDetails(boolean details) {
        this.details = details;
    }
}
