/*
 * Starts GenericActivity with the buy fragment's class name passed as a string extra, and reports
 * every click as handled.
 */
package unnamed;

import android.content.Intent;
import android.preference.Preference;

import com.fennovo.activities.GenericActivity;
import com.fennovo.fragments.FennovoPreferencesFragment;

/**
 * Called to show the Buy fragment.
 */
public class BuyClickListener implements Preference.OnPreferenceClickListener {
    final FennovoPreferencesFragment fragment;

    public BuyClickListener(FennovoPreferencesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent i = new Intent(fragment.getActivity(), GenericActivity.class);
        // The class is named by a string literal, so renaming that class does not change this
        // extra.
        i.putExtra("fragment_class", "com.fennovo.fragments.BuyFragment");
        fragment.startActivity(i);
        return true;
    }
}
