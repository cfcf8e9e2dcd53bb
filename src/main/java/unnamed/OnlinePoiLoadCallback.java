/*
 * Updates each delivered POI's distances in place from the fused helper's current location, so the
 * objects the adapter holds change without a new list. Nothing happens once the fragment is
 * detached (no activity), and errors are ignored.
 */
package unnamed;

import com.fennovo.fragments.ListWithPOIsFragment;
import com.fennovo.location.FusedLocationHelper;
import com.fennovo.model.ResultPointOfInterest;

import java.util.List;

/**
 * Told by the adapter about each list of POIs that the route-file lists load. Those lists are
 * fetched without a location, and their presenter ignores location changes, so each delivered
 * list gets its distances from the current fix here.
 */
public class OnlinePoiLoadCallback implements ResultCallback<List<ResultPointOfInterest>> {
    final ListWithPOIsFragment fragment;

    public OnlinePoiLoadCallback(ListWithPOIsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(List<ResultPointOfInterest> pois) {
        if (fragment.getActivity() != null) {
            // One fix is read and used for every POI in the list.
            android.location.Location location = FusedLocationHelper.getInstance(fragment.getActivity()).getCurrentLocation();
            for (ResultPointOfInterest poi : pois) {
                poi.updateDistances(location);
            }
        }
    }

    @Override
    public void onError(Exception e) {
    }
}
