/*
 * On each share choice, records the target package twice: once with Analytics.trackShare, and once
 * as a TrackingHelper event that carries the fragment's route title and remote id.
 */
package unnamed;

import android.content.Intent;
import android.support.v7.widget.ShareActionProvider;

import com.fennovo.fragments.RouteFragment;

/**
 * Called when a sharing target is selected.
 */
public class RouteShareTargetListener implements ShareActionProvider.OnShareTargetSelectedListener {
    /**
     * The route and settings are read from the fragment at share time, so the values match the
     * route shown at that moment.
     */
    final RouteFragment fragment;

    public RouteShareTargetListener(RouteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onShareTargetSelected(ShareActionProvider shareActionProvider, Intent i) {
        // Assumes the intent names an explicit component; a null component throws here.
        String packageName = i.getComponent().getPackageName();
        Analytics.trackShare(packageName);
        // The route title uses the configured language; the category is fixed to POI.
        TrackingHelper.trackEvent(packageName, RouteFragment.getRoute(fragment).getTitle(RouteFragment.getSettings(fragment).getLanguage()), "POI", RouteFragment.getRoute(fragment).getRemoteId());
        // False lets the provider go on and launch the chosen target.
        return false;
    }
}
