/*
 * Acts only when the fragment still has an activity and the fused helper has a fix; otherwise the
 * POIs keep the distances the presenter gave them. The update mutates the POI objects in place, so
 * it takes effect for any sorting or binding the adapter does afterwards. Errors are ignored.
 */
package unnamed;

import com.fennovo.fragments.ListWithPOIsFragment;
import com.fennovo.location.FusedLocationHelper;
import com.fennovo.model.ResultPointOfInterest;

import java.util.List;

/**
 * Told by the nearby list's adapter about each list of POIs it is given. The presenter measured
 * their distances from the place of its last request; they are measured again from the current
 * fix, so the rows and the distance sort match where the user is now.
 */
public class PoiDistanceRefreshCallback implements ResultCallback<List<ResultPointOfInterest>> {
    final ListWithPOIsFragment fragment;

    public PoiDistanceRefreshCallback(ListWithPOIsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(List<ResultPointOfInterest> pois) {
        if (fragment.getActivity() != null) {
            android.location.Location location = FusedLocationHelper.getInstance(fragment.getActivity()).getCurrentLocation();
            if (location != null) {
                for (ResultPointOfInterest poi : pois) {
                    poi.updateDistances(location);
                }
            }
        }
    }

    @Override
    public void onError(Exception e) {
    }
}
