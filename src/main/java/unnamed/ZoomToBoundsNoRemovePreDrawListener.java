package unnamed;

import android.view.ViewTreeObserver;

import com.fennovo.fragments.RouteFragment;

import org.osmdroid.util.BoundingBoxE6;

/**
 * Called before the map view is drawn, zooms the map to the bounds on every pass.
 */
public class ZoomToBoundsNoRemovePreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final RouteFragment fragment;
    final BoundingBoxE6 bounds;

    public ZoomToBoundsNoRemovePreDrawListener(RouteFragment fragment, BoundingBoxE6 bounds) {
        this.fragment = fragment;
        this.bounds = bounds;
    }

    @Override
    public boolean onPreDraw() {
        // Stays registered, so this zoom is reapplied on every pre-draw and replaces any other
        // zoom level.
        fragment.mapView.zoomToBoundingBox(bounds, 120f);
        return false;
    }
}
