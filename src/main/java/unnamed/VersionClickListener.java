/*
 * Records one analytics event on the first click of the version preference, then detaches so that
 * later clicks record nothing.
 */
package unnamed;

import android.preference.Preference;

import com.fennovo.fragments.FennovoPreferencesFragment;

/**
 * Removes itself as a listener from a clickable version preference.
 */
public class VersionClickListener implements Preference.OnPreferenceClickListener {
    final FennovoPreferencesFragment fragment;
    final Preference preference;

    public VersionClickListener(FennovoPreferencesFragment fragment, Preference preference) {
        this.fragment = fragment;
        this.preference = preference;
    }

    @Override
    public boolean onPreferenceClick(Preference clicked) {
        // Clears the listener on the stored preference, not on the clicked argument.
        preference.setOnPreferenceClickListener(null);
        Analytics.trackEvent("Settings", "Version", "Click");
        // Returning false leaves the click to the preference's default handling.
        return false;
    }
}
