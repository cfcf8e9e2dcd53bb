/*
 * Opens the detail screen for the point of interest behind a clicked result row, passing along the
 * fragment's arguments, settings, activity and request executor.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.fennovo.fragments.POIListFragment;
import com.fennovo.model.ResultPointOfInterest;

/**
 * Called to handle clicking on a POI result.
 */
public class POIItemClickListener implements AdapterView.OnItemClickListener {
    final POIListFragment fragment;

    public POIItemClickListener(POIListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
        // The adapter must hold ResultPointOfInterest items; any other type throws
        // ClassCastException.
        ResultPointOfInterest localEntry = (ResultPointOfInterest) listView.getItemAtPosition(position);
        // When there is no menu item, the title is sent as null and the call still goes ahead.
        DetailLauncher.startPoiDetail(localEntry.getPoi(), fragment.getArguments(), fragment.settings, fragment.getActivity(), fragment.requestExecutor, fragment.menuItem == null ? null : fragment.menuItem.getTitleEN());
    }
}
