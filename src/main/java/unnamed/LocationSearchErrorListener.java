/*
 * When a Volley search request fails, returns the search view to its idle state, with no result
 * selected.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fennovo.views.LocationSearchView;

public class LocationSearchErrorListener implements Response.ErrorListener {

    final LocationSearchView view;

    public LocationSearchErrorListener(LocationSearchView anOwner) {
        view = anOwner;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        LocationSearchView.showIdle(view);
    }
}
