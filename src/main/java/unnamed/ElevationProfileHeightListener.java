/*
 * Holds elevation data back until the profile view is about to draw, when its size is known, then
 * hands it over once.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.fennovo.views.ElevationProfileView;

public class ElevationProfileHeightListener implements ViewTreeObserver.OnPreDrawListener {

    final ElevationProfileView view;
    final ElevationProfileData elevationData;

    public ElevationProfileHeightListener(ElevationProfileView view, ElevationProfileData elevationData) {
        this.view = view;
        this.elevationData = elevationData;
    }

    @Override
    public boolean onPreDraw() {
        // The listener is removed first, so the data is set only once.
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        view.setElevationData(elevationData);
        // Returning false cancels this frame's draw, and the view is drawn again with the data.
        return false;
    }
}
