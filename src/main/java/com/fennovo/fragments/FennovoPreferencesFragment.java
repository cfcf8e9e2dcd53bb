/*
 * Builds the settings screen by appending several preference XML resources to one screen in a
 * fixed order, then wiring summaries and click listeners onto the resulting entries. onCreate adds
 * the general preferences, then optional bike-navigation and WLAN-map preferences found by
 * resource name at runtime, then the info preferences, and afterwards sets list summaries and the
 * login, version and about entries. The SessionManager built in onCreate is shared with the login
 * click listener through the static accessors, and the same login entry is rebuilt on every
 * onResume. Between onResume and onPause the fragment listens for shared preference changes so a
 * changed list keeps showing its chosen entry as summary.
 */
package com.fennovo.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;

import com.fennovo.activities.LoginActivity;
import com.fennovo.outdoorish.model.User;
import com.fennovo.settings.SidebarMenuItem;
import com.fennovo.settings.FennovoSettings;

import unnamed.AboutClickListener;
import unnamed.BuyClickListener;
import unnamed.StringRes;
import unnamed.Logger;
import unnamed.OpenSourceMenuClickListener;
import unnamed.PreferenceClickListener;
import unnamed.SessionManager;
import unnamed.VersionClickListener;
import unnamed.XmlRes;

/**
 * Fragment for showing the Preferences of the App.
 * <p>
 * Content can be changed in xml:
 * res/xml/pref_general.xml
 * <p/>
 */
public class FennovoPreferencesFragment extends PreferenceFragment implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * Assigned in onCreate and read again in onResume, so onResume relies on onCreate having run
	 * first.
	 */
	private FennovoSettings settings;
	private SessionManager loginSession;
	/**
	 * Both listeners are built at construction time with this fragment, before any preference
	 * exists, and are attached in onCreate.
	 */
	private OnPreferenceClickListener openSourceClickListener = new OpenSourceMenuClickListener(
			this);
	private OnPreferenceClickListener logoutClickListener = new PreferenceClickListener(
			this);

	// Accessors used by the listener classes
	public static SessionManager getLoginSession(FennovoPreferencesFragment fragment) {
		return fragment.loginSession;
	}

	public static void triggerLoginAction(Context context,
			SessionManager loginSession, Preference loginPref) {
		handleLoginAction(context, loginSession, loginPref);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Each addPreferencesFromResource call appends to the same screen, so the call order here
		// is the order the sections appear.
		addPreferencesFromResource(XmlRes.pref_general);

		addBikeNaviPreferences();
		addWlanMapPreferences();

		addPreferencesFromResource(XmlRes.pref_info);

		// Runs after all resources are added, so every ListPreference on the screen starts with
		// its current entry as summary.
		updateSummaries(getPreferenceScreen());

		this.settings = FennovoSettings.getInstance(getActivity());
		this.loginSession = new SessionManager(getActivity(), this.settings);
		// The variable is reused below for the login entry once this listener is attached.
		Preference loginPref = findPreference("opensource_licenses");
		loginPref.setOnPreferenceClickListener(this.openSourceClickListener);

		loginPref = findPreference("login");
		// The login entry may be absent from the loaded resources, in which case its setup is
		// skipped here.
		if (loginPref != null) {

			FennovoPreferencesFragment.updateLoginPreference(this.settings,
					this.loginSession, loginPref, this.logoutClickListener,
					this.getPreferenceScreen());
		}

		Preference preference = findPreference("pref_version");
		try {
			PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(
					getActivity().getPackageName(), 0);
			// The summary spans two lines, the version name on the first and the version code on
			// the second; if the package lookup fails, neither the summary nor the click listener
			// is set.
			preference.setSummary("Version: " + pInfo.versionName + "\nBuild: " + pInfo.versionCode);
			preference.setOnPreferenceClickListener(new VersionClickListener(this, preference));
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		SidebarMenuItem about = null;
		// There is no break, so when several items match "about" ignoring case, the last one wins.
		for (SidebarMenuItem item : this.settings.getSubPoints()) {
			if (item.getTitleEN().equalsIgnoreCase("about")) {
				about = item;
			}
		}
		Preference aboutPreference = this.findPreference("pref_about");
		if (about != null) {
			aboutPreference.setOnPreferenceClickListener(new AboutClickListener(
					this, aboutPreference, about));

		} else {
			// With no matching menu item the about entry is removed from the info category instead
			// of getting a listener.
			PreferenceCategory cat = (PreferenceCategory) this
					.findPreference("cat_info");
			cat.removePreference(aboutPreference);
		}
	}
	
	/**
	 * getIdentifier returns 0 when no XML resource of that name exists, so these preferences are
	 * appended only in builds that contain it.
	 */
	private void addBikeNaviPreferences() {
		 int bikeNaviXmlId =
		 getResources().getIdentifier("pref_bikenavi", "xml",
		 getActivity().getPackageName());
		    
		 if (bikeNaviXmlId != 0) {
		 addPreferencesFromResource(bikeNaviXmlId);
		 }
	}

	private void addWlanMapPreferences() {
		int wlanmapXmlId = this.getResources().getIdentifier("pref_wlanmap", "xml",
				getActivity().getPackageName());

		if (wlanmapXmlId != 0) {
			addPreferencesFromResource(wlanmapXmlId);
		}
		this.findPreference("pref_wmk_restore").setOnPreferenceClickListener(
				new BuyClickListener(this));
	}

	/**
	 * Static and fed all its state by parameters so onCreate and onResume share it. Neither login
	 * kind enabled removes the entry; otherwise it gets the click listener and a title and summary
	 * that reflect whether the session is logged in.
	 */
	private static void updateLoginPreference(FennovoSettings settings,
			SessionManager loginSession, Preference loginPref,
			OnPreferenceClickListener logoutClickListener,
			PreferenceScreen screen) {

		if (loginPref != null) {
			if (!settings.getLogin().isFacebookLoginEnabled()
					&& !settings.getLogin().isFennovoLoginEnabled()) {
				screen.removePreference(loginPref);
			} else {
				loginPref.setOnPreferenceClickListener(
						logoutClickListener);
				if (loginSession.isLoggedIn()) {
					Resources res = loginPref.getContext().getResources();
					String loginText = res.getString(
							StringRes.login_as,
							loginSession.getDisplayName());
					loginPref.setTitle(StringRes.login_logout);
					loginPref.setSummary(loginText);
				} else {
					loginPref.setTitle(screen.getContext().getResources().getString(StringRes.login));
					loginPref.setSummary("");
				}
			}
		}
	}

	/**
	 * A logged-in session is logged out and the entry reset in place; otherwise LoginActivity is
	 * started, and the entry is refreshed by onResume when the user comes back.
	 */
	private static void handleLoginAction(Context context,
			SessionManager loginSession, Preference loginPref) {
		if (loginSession.isLoggedIn()) {
			Logger.log("Logging out user from settings");
			loginSession.logout();
			loginPref.setTitle(context.getResources().getString(StringRes.login));
			loginPref.setSummary("");
		} else {
			Intent i = new Intent(context, LoginActivity.class);
			i.putExtra("fragment_class", LoginFragment.class.getCanonicalName());
			context.startActivity(i);
		}
	}

	/**
	 * Recurses through the screen and its categories so that only leaf preferences reach
	 * updateListSummary.
	 */
	private void updateSummaries(Preference p) {
		if (p instanceof PreferenceGroup) {
			PreferenceGroup pGrp = (PreferenceGroup) p;
			for (int i = 0; i < pGrp.getPreferenceCount(); i++) {
				updateSummaries(pGrp.getPreference(i));
			}
		} else
			updateListSummary(p);
	}

	private void updateListSummary(Preference p) {
		if (p instanceof ListPreference) {
			ListPreference list = (ListPreference) p;
			list.setSummary(list.getEntry());
		}
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences pref, String key) {
		// findPreference returns null for keys not on this screen, and the instanceof check in
		// updateListSummary is false for null, so such keys are ignored.
		updateListSummary(findPreference(key));
	}

	@Override
	public void onResume() {
		super.onResume();
		getPreferenceManager().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);

		loginSession.setUser((User) null);

		// Rebuilt on each resume so a login completed in LoginActivity shows up when this screen
		// returns.
		FennovoPreferencesFragment.updateLoginPreference(this.settings,
				this.loginSession, findPreference("login"),
				this.logoutClickListener, this.getPreferenceScreen());
	}

	@Override
	public void onPause() {
		// Unregistered before super.onPause, mirroring the registration in onResume, so changes
		// are only tracked while the screen is resumed.
		getPreferenceManager().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);

		super.onPause();
	}
}
