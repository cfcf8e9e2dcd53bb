/*
 * Waits for the first draw pass of a view, then shows the fragment's current route once.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import com.fennovo.fragments.RouteFragment;

/**
 * Shows the route once the view is about to be drawn.
 */
public class RouteLayoutPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final RouteFragment fragment;
    final View view;

    public RouteLayoutPreDrawListener(RouteFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public boolean onPreDraw() {
        // Removing itself first keeps later draw passes from showing the route again.
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        RouteFragment.showRoute(fragment, RouteFragment.getRoute(fragment));
        // Returning false cancels this draw pass, so the frame is drawn on a later pass.
        return false;
    }
}
