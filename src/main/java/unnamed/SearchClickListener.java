/*
 * Starts a location search on the owning search view when the attached view is tapped.
 */
package unnamed;

import android.view.View;

import com.fennovo.views.LocationSearchView;

public class SearchClickListener implements View.OnClickListener {

    final LocationSearchView view;

    public SearchClickListener(LocationSearchView anOwner) {
        view = anOwner;
    }

    @Override
    public void onClick(View v) {
        LocationSearchView.triggerSearch(view);
    }
}
