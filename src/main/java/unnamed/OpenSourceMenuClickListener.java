/*
 * Starts GenericActivity with the OpenSourceFragment class name and a localized licenses title,
 * then records an analytics event. Unlike the About listener, tracking happens after the activity
 * is started.
 */
package unnamed;

import android.content.Intent;
import android.preference.Preference;

import com.fennovo.activities.GenericActivity;
import com.fennovo.fragments.OpenSourceFragment;
import com.fennovo.fragments.FennovoFragment;
import com.fennovo.fragments.FennovoPreferencesFragment;

/**
 * Called to show Open Source licenses.
 */
public class OpenSourceMenuClickListener implements Preference.OnPreferenceClickListener {
    final FennovoPreferencesFragment fragment;

    public OpenSourceMenuClickListener(FennovoPreferencesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent i = new Intent(fragment.getActivity(), GenericActivity.class);
        i.putExtra("fragment_class", OpenSourceFragment.class.getCanonicalName());
        // The title is read from the fragment's string resources, so it follows the current
        // locale.
        i.putExtra(FennovoFragment.ARG_TITLE, fragment.getString(StringRes.opensource_licenses));
        fragment.startActivity(i);
        Analytics.trackEvent("Settings", "Open Source", "Open");
        return true;
    }
}
