/*
 * Pages are numbered from 1. loadNextPage starts one SearchRequest at a time, and the request
 * field doubles as the in-flight flag. onResponse appends rows and reads hasMore from the
 * response's next link, while a failure stores the error and stops further paging. Listeners get
 * the whole state on page 1 and on errors, and only the appended range for later pages. cancel
 * detaches the listener and drops the pending request but keeps the loaded rows.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fennovo.outdoorish.model.Result;
import com.fennovo.settings.FennovoSettings;

import java.util.ArrayList;

/**
 * A route search for one query and resource. It loads its pages one after another with
 * SearchRequest, keeps the rows of all loaded pages and tells its listener.
 */
public class SearchResult implements Response.Listener<com.fennovo.outdoorish.model.SearchResult>, Response.ErrorListener {
    private final String query;
    private final Resource resource;
    private final FennovoSettings settings;
    private final Context context;
    private final RequestExecutor requestExecutor;
    private final ArrayList<Result> items = new ArrayList<>();
    private int page;
    private boolean hasMore = true;
    private SearchRequest request;
    private Exception error;
    private ResultListener listener;

    public SearchResult(String query, Resource resource, FennovoSettings settings, Context context, RequestExecutor requestExecutor) {
        this.query = query;
        this.resource = resource;
        this.settings = settings;
        this.context = context;
        this.requestExecutor = requestExecutor;
    }

    /**
     * The number of rows loaded so far.
     */
    public int getCount() {
        return items.size();
    }

    public Result getItem(int position) {
        return items.get(position);
    }

    /**
     * True while a page is loading or the server has another page.
     */
    public boolean hasMore() {
        return hasMore && error == null;
    }

    public void setResultListener(ResultListener listener) {
        this.listener = listener;
        notifyState();
    }

    /**
     * Loads the next page unless one is loading, the last one was loaded or loading failed.
     */
    public void loadNextPage() {
        // The page counter rises only when a request really starts, so a refused call leaves it
        // unchanged.
        if (request != null || !hasMore() ) return;
        page++;
        request = new SearchRequest(settings, this, this, context, resource);
        request.setQuery(query);
        request.setPage(page);
        requestExecutor.enqueue(request);
        // On page 1 the request is now set and items is empty, so notifyState reports onDataReady,
        // the loading state.
        if (page == 1) notifyState();
    }

    public void cancel() {
        if (request != null) request.cancel();
        request = null;
        listener = null;
    }

    @Override
    public void onResponse(com.fennovo.outdoorish.model.SearchResult response) {
        request = null;
        int start = items.size();
        items.addAll(response.getResults());
        // A null next link ends paging, and the adapter's footer then becomes invisible.
        hasMore = response.getNext() != null;
        // Example: when page 2 adds 20 rows to the 20 already loaded, the listener gets
        // onItemsChanged(20, 20).
        if (page == 1) {
            notifyState();
        } else if (listener != null) {
            listener.onItemsChanged(start, response.getResults().size());
        }
    }

    @Override
    public void onErrorResponse(VolleyError e) {
        request = null;
        // error is never cleared, so after one failure loadNextPage never starts another request
        // for this instance.
        error = e;
        notifyState();
    }

    private void notifyState() {
        if (listener == null) return;
        if (error != null) {
            listener.onDataError(error);
        } else if (items.isEmpty() && request == null) {
            listener.onDataStart();
        } else {
            listener.onDataReady();
        }
    }
}
