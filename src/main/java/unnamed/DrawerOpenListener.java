/*
 * When the elevation drawer opens, records the toggle and enables the route fragment's elevation
 * marker; the close listener disables it again.
 */
package unnamed;

import android.widget.SlidingDrawer;

import com.fennovo.fragments.RouteFragment;

/**
 * Called when the elevation profile drawer is opened.
 */
public class DrawerOpenListener implements SlidingDrawer.OnDrawerOpenListener {
    final RouteFragment fragment;

    public DrawerOpenListener(RouteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDrawerOpened() {
        Analytics.trackElevationToggle();
        RouteFragment.setMarkerEnabled(fragment, true);
    }
}
