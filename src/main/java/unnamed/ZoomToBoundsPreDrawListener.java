package unnamed;

import android.view.ViewTreeObserver;

import com.fennovo.fragments.RouteFragment;

import org.osmdroid.util.BoundingBoxE6;

/**
 * Called before the map view is drawn, zooms the map to the bounds once.
 */
public class ZoomToBoundsPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final RouteFragment fragment;
    final BoundingBoxE6 bounds;

    public ZoomToBoundsPreDrawListener(RouteFragment fragment, BoundingBoxE6 bounds) {
        this.fragment = fragment;
        this.bounds = bounds;
    }

    @Override
    public boolean onPreDraw() {
        // Unregistered before zooming, so the zoom runs once, at the first pre-draw, when layout
        // has given the map its size.
        fragment.mapView.getViewTreeObserver().removeOnPreDrawListener(this);
        fragment.mapView.zoomToBoundingBox(bounds, 120f);
        // False cancels this draw pass so the next frame uses the new zoom.
        return false;
    }
}
