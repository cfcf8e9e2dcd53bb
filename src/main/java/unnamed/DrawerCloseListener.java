/*
 * When the elevation drawer closes, records the toggle and disables the route fragment's elevation
 * marker; the open listener enables it again.
 */
package unnamed;

import android.widget.SlidingDrawer;

import com.fennovo.fragments.RouteFragment;

/**
 * Called when the elevation profile drawer is closed.
 */
public class DrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener {
    final RouteFragment fragment;

    public DrawerCloseListener(RouteFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onDrawerClosed() {
        Analytics.trackElevationToggle();
        RouteFragment.setMarkerEnabled(fragment, false);
    }
}
