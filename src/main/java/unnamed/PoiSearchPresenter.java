/*
 * Presents a fixed set of route points instead of searching around a location. Constructing it
 * starts a RoutesLoader, and RoutesLoadedHandler requests the points of each route.
 * SearchResponseHandler then stores those points in poiStore and pushes them to the view. Location
 * changes and clearing do nothing, isLoading and isEmpty are always false, and refresh throws, so
 * callers must not use it here.
 */
package unnamed;

import android.content.Context;
import android.location.Location;

import com.android.volley.Response;
import com.fennovo.model.ResultPointOfInterest;
import com.fennovo.settings.FennovoSettings;

import java.util.List;

public class PoiSearchPresenter extends PoiPresenter {
    final Context context;
    final FennovoSettings settings;
    final RequestExecutor requestManager;
    final PoiStore poiStore = new PoiStore();
    private final String source;
    private final String routeFileName;
    Response.Listener<PoiSearchResult> searchListener = new SearchResponseHandler(this);
    Response.ErrorListener errorListener = new SearchErrorListener(this);

    public PoiSearchPresenter(Context context, FennovoSettings settings, RequestExecutor requestManager, String source, String routeFileName) {
        this.context = context;
        this.source = source;
        this.routeFileName = routeFileName;
        this.settings = settings;
        this.requestManager = requestManager;
        // The loader is not kept, since it starts its requests from its own constructor. settings,
        // context and requestManager are assigned before this line because the loader and handlers
        // use them.
        new RoutesLoader(this.context, this.settings, this.requestManager, new RoutesLoadedHandler(this), this.source, this.routeFileName);
    }

    @Override
    public void onLocationChanged(Location loc) {
    }

    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        // Never reports loading, so PoiAdapter shows no footer row for this presenter.
        return false;
    }

    @Override
    public void refresh() {
        throw new IllegalArgumentException("This method is not implemented");
    }

    @Override
    public List<ResultPointOfInterest> getPois() {
        return poiStore.getPois();
    }

    @Override
    public void setPois(List<ResultPointOfInterest> newPois) {
        poiStore.setPois(newPois);
    }

    @Override
    public void clearPois() {
    }
}
