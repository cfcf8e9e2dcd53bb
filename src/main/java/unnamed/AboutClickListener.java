/*
 * Opens a GenericActivity set up with the UrlViewFragment class, the preference's title, the menu
 * item's options as the page URL and a fixed analytics title, after recording an analytics event.
 */
package unnamed;

import android.content.Intent;
import android.preference.Preference;

import com.fennovo.activities.GenericActivity;
import com.fennovo.fragments.FennovoFragment;
import com.fennovo.fragments.FennovoPreferencesFragment;
import com.fennovo.fragments.UrlViewFragment;
import com.fennovo.settings.SidebarMenuItem;

/**
 * Called to show the About web page, and to track the event.
 */
public class AboutClickListener implements Preference.OnPreferenceClickListener {
    final FennovoPreferencesFragment fragment;
    final Preference preference;
    final SidebarMenuItem item;

    public AboutClickListener(FennovoPreferencesFragment fragment, Preference preference, SidebarMenuItem item) {
        this.fragment = fragment;
        this.preference = preference;
        this.item = item;
    }

    @Override
    public boolean onPreferenceClick(Preference clickedPreference) {
        Analytics.trackEvent("Settings", "About", "Open");
        Intent i = new Intent(fragment.getActivity(), GenericActivity.class);
        i.putExtra("fragment_class", UrlViewFragment.class.getCanonicalName());
        i.putExtra(FennovoFragment.ARG_TITLE, preference.getTitle());
        // The menu item's options string is passed as the page URL, so the item must carry the
        // address to show.
        i.putExtra(UrlViewFragment.URL_KEY, item.getOptions());
        i.putExtra(UrlViewFragment.GA_TITLE_KEY, "about");
        fragment.startActivity(i);
        // Returning true marks the click as handled on every call.
        return true;
    }
}
