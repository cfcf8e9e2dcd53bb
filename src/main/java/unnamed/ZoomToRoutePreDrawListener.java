/*
 * Pre-draw hook that zooms the fragment's map view to the stored bounds on the view's first draw
 * pass, then stops listening.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.fennovo.fragments.RouteFragment;

import org.osmdroid.util.BoundingBoxE6;

/**
 * Called before the map view is drawn, zooms the map to the bounds at the next pass.
 */
public class ZoomToRoutePreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final RouteFragment fragment;
    final BoundingBoxE6 bounds;

    public ZoomToRoutePreDrawListener(RouteFragment fragment, BoundingBoxE6 bounds) {
        this.fragment = fragment;
        this.bounds = bounds;
    }

    @Override
    public boolean onPreDraw() {
        // Unregistered first, so the zoom is applied once and later draw passes go ahead.
        fragment.mapView.getViewTreeObserver().removeOnPreDrawListener(this);
        fragment.mapView.zoomToBoundingBox(bounds, 120f);
        // Returning false cancels this draw pass, so the map is first drawn after the zoom, on the
        // next pass.
        return false;
    }
}
