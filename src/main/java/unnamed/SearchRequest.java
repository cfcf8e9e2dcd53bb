/*
 * A Volley GET request for search results. The URL is built on first use from the server, the
 * search path, an optional encoded query, the search strings of filters of type Filter and the
 * page number, and is then cached. The response is parsed into a SearchResult holding the count,
 * the next and previous links, the results not marked private, and the page this request asked
 * for. Any failure while parsing becomes a ParseError.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fennovo.outdoorish.model.Result;
import com.fennovo.outdoorish.model.SearchResult;
import com.fennovo.settings.Filter;
import com.fennovo.settings.FennovoSettings;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class SearchRequest extends BaseRequest<SearchResult> {
    /**
     * Supplies the filters whose search strings are added to the URL.
     */
    private final Resource filters;
    private final FennovoSettings fennovoSettings;
    private final Gson gson;
    // request parameters
    private String searchText;
    /**
     * page stays 0 when setPage is never called.
     */
    private int page;
    /**
     * This is the cached URL: setQuery and setPage only take effect before the first getUrl call,
     * since later calls return this value unchanged.
     */
    private String url;

    public SearchRequest(FennovoSettings settings, Response.Listener<SearchResult> listener, Response.ErrorListener errorListener, Context ctx, Resource filters) {
        super(Request.Method.GET, settings, listener, errorListener, ctx);
        this.fennovoSettings = settings;
        this.filters = filters;
        gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                .create();

        // Allows a 30 second timeout and one retry; with multiplier 1 the retry gets 30 + 30 × 1 =
        // 60 seconds.
        setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1f));
    }

    public void setQuery(String q) {
        try {
            // The query is stored already encoded with its key; for example, "hut walk" becomes
            // q=hut+walk.
            searchText = "q=" + URLEncoder.encode(q, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getUrl() {
        if (TextUtils.isEmpty(url)) {
            // For example, query q=hut with no filter strings on page 2 gives a URL ending in
            // "?q=hut&page=2"; filter strings are appended as they are, so each needs its own
            // trailing "&" to keep page a separate parameter.
            url = fennovoSettings.getOutdoorish().getServer() + fennovoSettings.getOutdoorish().getSearch() + '?';
            if (!TextUtils.isEmpty(searchText)) url += searchText + "&";
            for (ResultFilter filter : filters.getFilters()) {
                // Filters of any other ResultFilter type add nothing to the URL.
                if (filter instanceof Filter) {
                    String search = ((Filter) filter).getSearchString();
                    if (!TextUtils.isEmpty(search)) url += search;
                }
            }
            url += "page=" + page;
        }
        return url;
    }

    @Override
    protected Response<SearchResult> parseNetworkResponse(NetworkResponse networkResponse) {
        try {
            String jsonString;
            try {
                // The body is decoded as UTF-8, and the platform charset is used only if UTF-8 is
                // reported as unsupported.
                jsonString = new String(networkResponse.data, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                jsonString = new String(networkResponse.data);
            }
            JsonObject json = gson.fromJson(jsonString, JsonElement.class).getAsJsonObject();
            SearchResult result = new SearchResult();
            // count is required, while next and previous may be missing or null.
            result.setCount(json.get("count").getAsInt());
            if (json.has("next") && !json.get("next").isJsonNull()) {
                result.setNext(json.get("next").getAsString());
            }
            if (json.has("previous") && !json.get("previous").isJsonNull()) {
                result.setPrevious(json.get("previous").getAsString());
            }
            JsonArray results = null;
            if (json.has("results") && !json.get("results").isJsonNull()) {
                results = json.get("results").getAsJsonArray();
            }
            ArrayList<Result> resultsList = null;
            // A missing or null results field gives an empty list instead of null.
            if (results == null) {
                resultsList = new ArrayList<>();
            } else {
                resultsList = new ArrayList<>(results.size());
                for (int i = 0; i < results.size(); i++) {
                    JsonObject element = results.get(i).getAsJsonObject();
                    // An element without content_object makes the whole response a ParseError.
                    JsonObject contentObject = element.getAsJsonObject("content_object");
                    // skip private results
                    if (contentObject.has("is_private") && !contentObject.get("is_private").isJsonNull() &&
                            contentObject.get("is_private").getAsBoolean()) continue;
                    // Private entries are dropped, so the list can be shorter than both the array
                    // and count.
                    Result r = gson.fromJson(element, Result.class);
                    resultsList.add(r);
                }
            }
            result.setResults(resultsList);

            // The page number comes from the request, not from the response body.
            result.setPage(page);

            // The response's cache headers decide how Volley caches this result.
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(networkResponse));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    public void setPage(int page) {
        this.page = page;
    }
}
