/*
 * Passes the clicked preference, the activity and the fragment's login session to the fragment's
 * static login action, and reports the click as handled.
 */
package unnamed;

import android.preference.Preference;

import com.fennovo.fragments.FennovoPreferencesFragment;

/**
 * Hands the clicked preference to the preferences fragment's login handling.
 */
public class PreferenceClickListener implements Preference.OnPreferenceClickListener {
    final FennovoPreferencesFragment fragment;

    public PreferenceClickListener(FennovoPreferencesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The session is read at click time, so later changes to it are seen.
        FennovoPreferencesFragment.triggerLoginAction(fragment.getActivity(), FennovoPreferencesFragment.getLoginSession(fragment), preference);
        return true;
    }
}
