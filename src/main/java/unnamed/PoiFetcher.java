/*
 * Loads one point of interest in detail and turns Volley's asynchronous callbacks into a blocking
 * call. fetch always queues a high-priority PoiListRequest with details. When built with a route
 * name, it also first runs a PointOfInterestQuery for that name. Callbacks such as
 * PoiResponseListener write result, error and responseCount back into this object and release the
 * done semaphore, on which fetch waits. cancel marks the task stale and cancels whichever requests
 * have been created.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request.Priority;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.fennovo.model.PointOfInterest;
import com.fennovo.settings.FennovoSettings;

import java.util.ArrayList;
import java.util.concurrent.Semaphore;

public class PoiFetcher extends RequestTask {
    private final FennovoSettings settings;
    private final Resource resource;
    private final RequestExecutor requestQueue;
    private final Context context;
    private boolean cancelled = false;
    private PointOfInterestQuery routeCall;
    private PoiListRequest poiRequest;
    private String routeName = null;
    private int routeId = -1;
    /**
     * One response is expected from the list request; fetch adds one more when it also sends the
     * route-name query. The response listener releases done once responseCount reaches this
     * number.
     */
    int expectedResponses = 1;
    int responseCount;
    /**
     * Starts with no permits, so fetch's acquire blocks until a callback releases one.
     */
    Semaphore done = new Semaphore(0);
    PointOfInterest result;
    Exception error;
    private Listener<PoiSearchResult> poiListener = new PoiResponseListener(this);
    private ErrorListener errorListener = new PoiFetchErrorListener(this);

    @Override
    public Object execute() throws Exception {
        return fetch();
    }

    private PoiFetcher(Context context, FennovoSettings settings, RequestExecutor requestQueue, String resource) {
        this.context = context;
        this.settings = settings;
        this.requestQueue = requestQueue;
        // The route flag of the configured resource travels with this Resource, and PoiListRequest
        // uses it to build Route objects instead of plain points of interest.
        this.resource = new Resource(resource, this.settings.getResource(resource).usesRoutes());
    }

    public PoiFetcher(Context context, FennovoSettings settings, RequestExecutor requestQueue, String resource, String routeName) {
        this(context, settings, requestQueue, resource);
        this.routeName = routeName;
    }

    public PoiFetcher(Context context, FennovoSettings settings, RequestExecutor requestQueue, String resource, int routeId) {
        this(context, settings, requestQueue, resource);
        this.routeId = routeId;
    }

    public PointOfInterest fetch() throws Exception {
        if(routeName != null) {
            expectedResponses++;
            ArrayList<String> ids = new ArrayList<String>();
            ids.add(routeName);
            routeCall = PointOfInterestQuery.forIds(settings, resource, ids);
            requestQueue.run(routeCall, new PoiFetchQueryCallback(this));
        }

        // The list request names the item by route name (sent with an r_ prefix) or else by
        // numeric id. routeId stays -1 unless the int constructor set it.
        if(routeName != null) {
            poiRequest = new PoiListRequest(settings,
                    resource,
                    null,
                    poiListener,
                    errorListener,
                    context,
                    routeName);
        } else {
            poiRequest = new PoiListRequest(settings,
                    resource,
                    null,
                    poiListener,
                    errorListener,
                    context,
                    routeId);
        }
        poiRequest.setPriority(Priority.HIGH);
        poiRequest.setDetails(true);
        requestQueue.add(poiRequest);

        // Wait until all requests are done.
        done.acquire();
        // One permit ends the wait, and the listener releases it as soon as a response carries
        // content, so fetch may return before the other call answers. An error is thrown only when
        // no result was stored.
        if(error != null && result == null) {
            throw error;
        }
        return result;
    }

    @Override
    public void cancel() {
        // The flag is set before anything else, so isStale reports true even when neither request
        // has been created yet.
        cancelled = true;
        if(routeCall != null) {
            routeCall.cancel();
        }
        if(poiRequest != null) {
            poiRequest.cancel();
        }
    }

    @Override
    public boolean isStale() {
        return cancelled;
    }
}
