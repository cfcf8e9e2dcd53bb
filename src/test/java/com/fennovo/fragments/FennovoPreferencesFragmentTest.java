/*
 * Tests the settings screen of a fully set-up MainActivity under Robolectric, and the web client
 * of a content page. The screen is opened through MainActivityTest's navigation helper, and
 * preferences are looked up by key. Their click listeners are fired directly, and each started
 * intent is taken from the shadow activity's queue. Intents aimed at GenericActivity are turned
 * into a fresh activity so that the fragment it hosts under the tag genericTag can be inspected.
 * The class starts a local server once, and the page URLs checked here point to it.
 */
package com.fennovo.fragments;

import android.content.Intent;
import android.preference.ListPreference;
import android.preference.Preference;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fennovo.App;
import com.fennovo.activities.GenericActivity;
import com.fennovo.activities.LoginActivity;
import com.fennovo.activities.MainActivity;
import com.fennovo.activities.MainActivityTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.IdRes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen and what it opens: the licences page, the about page, the restore screen, the login. */
@RunWith(RobolectricTestRunner.class)
public class FennovoPreferencesFragmentTest {

    @BeforeClass
    public static void server() throws Exception {
        // Runs once before every test of the class, ahead of any activity, so the pages under
        // localhost port 8089 can be served.
        App.startServer();
    }

    @Test
    public void settingsScreen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        App.settle(300);
        MainActivityTest.open(main, "Settings");
        // The settings fragment lives in the framework fragment manager, not the support one used
        // for the GenericActivity pages below, so it is found through getFragmentManager.
        FennovoPreferencesFragment prefs = (FennovoPreferencesFragment) main.getFragmentManager().findFragmentById(IdRes.content_frame);
        assertNull("the settings screen replaced the support screen", MainActivityTest.content(main));

        ListPreference unit = (ListPreference) prefs.findPreference("pref_disunit");
        assertEquals("an en_US device starts with feet", "Feet", unit.getSummary().toString());
        // Setting the value in code changes no view, so the next assertion shows the fragment's
        // own listener rewrites the summary whenever the value changes.
        unit.setValue("meter");
        assertEquals("the summary follows the choice", "Metres", unit.getSummary().toString());
        assertEquals("Version: 1.0\nBuild: 1", prefs.findPreference("pref_version").getSummary().toString());

        Preference login = prefs.findPreference("login");
        assertEquals("Log in", login.getTitle().toString());
        Intent loginIntent = click(main, prefs, "login");
        assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());
        // LoginActivity is told which fragment to show by class name in the fragment_class extra.
        assertEquals(LoginFragment.class.getName(), loginIntent.getStringExtra("fragment_class"));

        // start() fails unless the intent targets GenericActivity and then builds a separate
        // activity from it, so each page is checked on its own without main.
        GenericActivity licences = start(click(main, prefs, "opensource_licenses"));
        View page = licences.getSupportFragmentManager().findFragmentByTag("genericTag").getView();
        // The WebView is the first child of the page's root view; the licence text is loaded as
        // data rather than from a URL, so the shadow's last loadDataWithBaseURL call holds it.
        WebView web = (WebView) ((ViewGroup) page).getChildAt(0);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Apache License"));
        assertEquals("Open source licences", licences.getSupportActionBar().getTitle().toString());

        GenericActivity about = start(click(main, prefs, "pref_about"));
        web = (WebView) ((ViewGroup) about.getSupportFragmentManager().findFragmentByTag("genericTag").getView()).getChildAt(0);
        // The about page is loaded by URL and carries the device language, en here, as the lang
        // parameter.
        assertEquals("http://localhost:8089/pages/about.html?lang=en", shadowOf(web).getLastLoadedUrl());

        GenericActivity restore = start(click(main, prefs, "pref_wmk_restore"));
        // The restore screen reuses BuyFragment under the same tag, with its own action bar title.
        assertTrue(restore.getSupportFragmentManager().findFragmentByTag("genericTag") instanceof BuyFragment);
        assertEquals("Restore purchases", restore.getSupportActionBar().getTitle().toString());
    }

    /** A web page hides its spinner once loaded and hands mail links to another app. */
    @Test
    public void webPageHandsOutMailLinks() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        App.settle(300);
        Fragment page = MainActivityTest.open(main, "Plan a route");
        WebView web = (WebView) ((ViewGroup) page.getView()).getChildAt(0);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The second child of the page's root is the loading spinner, shown until the page has
        // loaded.
        View spinner = ((ViewGroup) page.getView()).getChildAt(1);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        // Robolectric's WebView loads nothing and never calls its client, so the page end is
        // signalled by hand with the last URL it was asked to load.
        client.onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, spinner.getVisibility());

        // False lets the WebView load an http page itself; true means the client took the link,
        // here by starting a VIEW intent on main.
        assertFalse(client.shouldOverrideUrlLoading(web, "http://localhost:8089/pages/about.html"));
        assertTrue(client.shouldOverrideUrlLoading(web, "mailto:info@example.org"));
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals("mailto:info@example.org", mail.getDataString());
    }

    /**
     * Runs the preference's click listener without any view; a preference with no listener throws
     * here. Returns the next intent started from main and takes it off the queue, or null if
     * nothing was started.
     */
    private static Intent click(MainActivity main, FennovoPreferencesFragment prefs, String key) {
        Preference preference = prefs.findPreference(key);
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * setup() creates, starts and resumes the activity with the given intent, so its fragments and
     * action bar exist on return.
     */
    private static GenericActivity start(Intent intent) {
        assertEquals(GenericActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(GenericActivity.class, intent).setup().get();
    }
}
