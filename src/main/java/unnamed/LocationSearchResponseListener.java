/*
 * Receives Volley search results, reports the first point of interest to the view's location
 * listener, and then returns the view to idle.
 */
package unnamed;

import com.android.volley.Response;
import com.fennovo.views.LocationSearchView;

public class LocationSearchResponseListener implements Response.Listener {

    final LocationSearchView view;

    public LocationSearchResponseListener(LocationSearchView anOwner) {
        view = anOwner;
    }

    @Override
    public void onResponse(Object result) {
        // The raw listener type receives an Object; the cast expects the request to deliver a
        // PoiListHolder.
        handleSearchResults((PoiListHolder) result);
    }

    public void handleSearchResults(PoiListHolder response) {
        // A null or empty result selects nothing, but the view still goes idle.
        if (response != null && response.getPois().size() > 0) {
            LocationSearchView.getListener(view).onLocationSelected(response.getPois().get(0));
        }
        LocationSearchView.showIdle(view);
    }
}
