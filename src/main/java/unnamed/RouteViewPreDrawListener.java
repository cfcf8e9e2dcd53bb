/*
 * On a view's first draw pass, sets the fragment's drawer-open flag, then runs the delayed and
 * pending runnables in that order, clearing each one after it runs.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import com.fennovo.fragments.RouteFragment;

/**
 * Called before the view is drawn, marks the bounds as applied and runs pending tasks.
 */
public class RouteViewPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final RouteFragment fragment;
    final View view;

    public RouteViewPreDrawListener(RouteFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public boolean onPreDraw() {
        // Removing itself first means this runs only once.
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        RouteFragment.setDrawerOpen(fragment, true);
        if (RouteFragment.getDelayedRunnable(fragment) != null) {
            RouteFragment.getDelayedRunnable(fragment).run();
            RouteFragment.setDelayedRunnable(fragment, null);
        }
        // The pending runnable may be the RouteDrawRunnable stored by RouteLoadedCallback; once
        // the flag is set, later route loads run theirs at once.
        if (RouteFragment.getPendingRunnable(fragment) != null) {
            RouteFragment.getPendingRunnable(fragment).run();
            RouteFragment.setPendingRunnable(fragment, null);
        }
        return false;
    }
}
