package unnamed;

import com.fennovo.fragments.RouteFragment;

/**
 * Called on the UI thread to update the user's position.
 */
class ProgressUiRunnable implements Runnable {
    final RouteProgressListener outer;
    final float progress;

    ProgressUiRunnable(RouteProgressListener outer, float progress) {
        this.outer = outer;
        this.progress = progress;
    }

    @Override
    public void run() {
        // Runs on the UI thread with the distance value passed to onDistanceChanged.
        RouteFragment.getElevationProfileView(outer.fragment).setCurrentUserLocation(progress);
    }
}
