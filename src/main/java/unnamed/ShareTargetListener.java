/*
 * Records which app the user picked to share a poi. It sends the target package to analytics, plus
 * a tracking event that carries the poi's title in the current language and the poi's remote id.
 */
package unnamed;

import android.content.Intent;
import android.support.v7.widget.ShareActionProvider;

import com.fennovo.fragments.DetailFragment;

public class ShareTargetListener implements ShareActionProvider.OnShareTargetSelectedListener {
    final DetailFragment fragment;

    public ShareTargetListener(DetailFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public boolean onShareTargetSelected(ShareActionProvider shareActionProvider, Intent intent) {
        // The package name is taken from the component set on the share intent.
        String cmpPckgName = intent.getComponent().getPackageName();

        Analytics.trackShare(cmpPckgName);
        TrackingHelper.trackEvent(
                cmpPckgName,
                DetailFragment.getPoi(fragment).getTitle(fragment.settings.getLanguage()),
                "POI",
                DetailFragment.getPoi(fragment).getRemoteId()
        );
        return false;
    }

}
