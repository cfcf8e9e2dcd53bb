/*
 * Feeds the result of a poi load into the detail fragment, which then shows either the poi or its
 * error state.
 */
package unnamed;

import com.fennovo.fragments.DetailFragment;
import com.fennovo.model.PointOfInterest;

/**
 * Callback for loading a poi
 */
public class PoiLoadCallback implements ResultCallback<PointOfInterest> {
    final DetailFragment fragment;

    public PoiLoadCallback(DetailFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onSuccess(PointOfInterest pointOfInterest) {

        // A successful load that returns no poi is treated as an error with no exception, so the
        // error view still appears.
        if (pointOfInterest != null) {
            DetailFragment.showPoi(fragment, pointOfInterest);
        } else DetailFragment.showErrorFor(fragment, (Exception) null);

    }

    @Override
    public void onError(Exception e) {
        DetailFragment.showErrorFor(fragment, e);
    }

}
