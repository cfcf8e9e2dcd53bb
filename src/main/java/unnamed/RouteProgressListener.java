package unnamed;

import com.fennovo.fragments.RouteFragment;

/**
 * Called when the user's location changes along the route.
 */
public class RouteProgressListener implements MatchDistanceListener {
    final RouteFragment fragment;

    public RouteProgressListener(RouteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDistanceChanged(float v) {
        // Update UI
        if (fragment.isAdded()) {
            // Updates may arrive off the UI thread, so they are posted there, and skipped once the
            // fragment is detached.
            fragment.getActivity().runOnUiThread(new ProgressUiRunnable(this, v));
        }
    }
}
