/*
 * Reports each completed open and close of the drawer to FilterTracker. Slide and state changes
 * keep the empty defaults of SimpleDrawerListener.
 */
package unnamed;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.fennovo.fragments.MapWithPOIsFragment;

/**
 * Tracks the opening and closing of the map's filter drawer.
 */
public class DrawerLayoutListener extends DrawerLayout.SimpleDrawerListener {

    final MapWithPOIsFragment fragment;

    public DrawerLayoutListener(MapWithPOIsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        FilterTracker.trackFilterOpened();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        FilterTracker.trackFilterClosed();
    }
}
