/*
 * Builds MainActivity under Robolectric against the test server and drives it as a user does: it
 * taps sidebar rows, presses the back key and clicks dialog buttons, then checks the content
 * fragment, the toolbar title, row selection, the drawer state and stored preferences. The helpers
 * row, open, content, settleDrawer and pressBack are shared with other tests. They must run in
 * order: a tap, then App.settle for the app's own work, then settleDrawer for the drawer's slide,
 * and only then a read of the content. Every test builds a fresh activity, and preferences stored
 * in one test are not seen by another.
 */
package com.fennovo.activities;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennovo.App;
import com.fennovo.FennovoApplication;
import com.fennovo.WlanmapApplication;
import com.fennovo.fragments.HistoryFragment;
import com.fennovo.fragments.LoginFragment;
import com.fennovo.fragments.MapWithPOIsFragment;
import com.fennovo.fragments.OpenSourceFragment;
import com.fennovo.fragments.UrlViewFragment;
import com.fennovo.settings.FennovoSettings;
import com.fennovo.settings.SidebarMenuItem;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.IdRes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start, the main screen and its sidebar navigation, the back key, the old-login migration. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        App.startServer();
    }

    /** The manifest's application and launcher: settings, queues, toolbar, drawer with the sidebar of the settings data, the first screen. */
    @Test
    public void appStartsThroughManifest() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The same application object is later cast to FennovoApplication for its settings and
        // request manager, so the manifest's application must be both types.
        assertTrue(app instanceof WlanmapApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws if the launcher is not a MainActivity, so a changed launcher fails
        // here instead of at a later cast.
        MainActivity main = (MainActivity) Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(MainActivity.class), launch).setup().get();
        App.settle(500);

        FennovoSettings settings = ((FennovoApplication) app).getSettings();
        assertNotNull(settings.getActionMenu());
        assertNotNull(((FennovoApplication) app).getRequestManager());
        assertTrue(MainActivity.getToolbar(main).isShown());
        // Nothing is stored before this test, so it counts as a first start and the drawer is
        // open; DeepLinkActivityTest stores firstAppStart as false to prevent this.
        assertTrue(((DrawerLayout) main.findViewById(IdRes.drawer_layout)).isDrawerOpen(main.findViewById(IdRes.left_drawer)));
        // Every main point in the settings data must have a view with its title inside the drawer,
        // and the assertion message names any title that is missing.
        for (SidebarMenuItem item : settings.getMainPoints()) {
            assertNotNull(item.getTitle(), App.find(main.findViewById(IdRes.left_drawer), item.getTitle()));
        }
        assertNotNull(App.find(main.findViewById(IdRes.left_drawer), "Settings"));
        assertNull("the about item feeds only the settings screen", App.find(main.findViewById(IdRes.left_drawer), "About"));
        assertTrue(content(main) instanceof MapWithPOIsFragment);
        assertEquals("Map", main.getSupportActionBar().getTitle().toString());
        // The selected state sits on the clickable row that row() climbs to, not on the text view
        // that holds the title.
        assertTrue(row(main, "Map").isSelected());
    }

    /** An English device in the US gets feet on its first start; later starts keep what is stored. */
    @Test
    @Config(qualifiers = "en-rUS")
    public void firstStartUnitFollowsLocale() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // The first setup on this locale stores the unit and then stores firstAppStart as false.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("feet", prefs.getString("pref_disunit", null));
        assertFalse(prefs.getBoolean("firstAppStart", true));
        prefs.edit().putString("pref_disunit", "meter").commit();
        // A second activity reads the same preferences; because firstAppStart is now false, the
        // stored meter must stay as it is.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("meter", prefs.getString("pref_disunit", null));
    }

    /** A sidebar item replaces the content screen and is highlighted; a group opens its sub menu, whose back row and the back key return. */
    @Test
    public void sidebarNavigation() throws Exception {
        // The controller is kept, because recreate() is only reachable through it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        App.settle(300);
        Fragment history = open(controller.get(), "History");
        assertTrue(history instanceof HistoryFragment);
        assertEquals("History", controller.get().getSupportActionBar().getTitle().toString());
        assertTrue(row(controller.get(), "History").isSelected());
        assertFalse(row(controller.get(), "Map").isSelected());

        // recreate() destroys the activity and builds a new instance from its saved state; from
        // here on only the returned instance is used.
        MainActivity main = controller.recreate().get();
        App.settle(300);
        assertTrue("the screen and its selection survive a recreation", content(main) instanceof HistoryFragment);
        assertEquals("History", main.getSupportActionBar().getTitle().toString());
        assertTrue(row(main, "History").isSelected());
        assertFalse(row(main, "Map").isSelected());

        // Info is a group: tapping it replaces the sidebar list with its sub menu, which is headed
        // by a back row labeled with the group's title.
        open(main, "Info");
        View back = main.findViewById(IdRes.labeledBackbutton);
        assertEquals("Info", ((TextView) back).getText().toString());
        assertTrue(open(main, "Licences") instanceof OpenSourceFragment);
        // The back row is removed when the main menu returns, so findViewById finds nothing once
        // the app has settled.
        back.performClick();
        App.settle(300);
        assertNull(main.findViewById(IdRes.labeledBackbutton));

        open(main, "Info");
        DrawerLayout drawer = (DrawerLayout) main.findViewById(IdRes.drawer_layout);
        // The drawer is opened first, because back with the drawer open acts on the sub menu; with
        // the drawer closed it goes to the content instead, as the next test shows.
        drawer.openDrawer(main.findViewById(IdRes.left_drawer));
        settleDrawer(main);
        // The first back only leaves the sub menu; a second back in the main menu finishes the
        // activity.
        pressBack(main);
        App.settle(300);
        assertNull("back closes the sub menu first", main.findViewById(IdRes.labeledBackbutton));
        assertFalse(main.isFinishing());
        pressBack(main);
        assertTrue("back in the main menu leaves", main.isFinishing());
    }

    /** With the drawer closed, back goes through the web page's history, then opens the drawer; also after its item is tapped again. */
    @Test
    public void backThroughWebPageThenDrawer() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        App.settle(300);
        UrlViewFragment page = (UrlViewFragment) open(main, "Plan a route");
        // The page's WebView is the first child of the fragment's root view.
        android.webkit.WebView web = (android.webkit.WebView) ((ViewGroup) page.getView()).getChildAt(0);
        assertEquals("http://localhost:8089/pages/route-create.html?lang=en", shadowOf(web).getLastLoadedUrl());
        // tapped again, the page that is shown stays and still takes the back key
        open(main, "Plan a route");
        // the page's history as a device keeps it: the start page, then another page
        shadowOf(web).pushEntryToHistory("http://localhost:8089/pages/route-create.html?lang=en");
        // Robolectric's WebView keeps a back list only through pushEntryToHistory, and loadUrl
        // records only the last loaded URL, so both are needed to get two entries.
        web.loadUrl("http://localhost:8089/pages/about.html");
        shadowOf(web).pushEntryToHistory("http://localhost:8089/pages/about.html");
        DrawerLayout drawer = (DrawerLayout) main.findViewById(IdRes.drawer_layout);
        assertFalse("a tap on an item closes the drawer", drawer.isDrawerOpen(main.findViewById(IdRes.left_drawer)));
        // With two history entries, a single goBack leaves only the start page, so canGoBack turns
        // false and the drawer stays closed.
        pressBack(main);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(web.canGoBack());
        assertFalse(drawer.isDrawerOpen(main.findViewById(IdRes.left_drawer)));
        // Once the page has no history left, back opens the drawer instead of finishing the
        // activity.
        pressBack(main);
        settleDrawer(main);
        assertTrue(drawer.isDrawerOpen(main.findViewById(IdRes.left_drawer)));
        assertFalse(main.isFinishing());
    }

    /** Stored credentials of the old login: the user is offered to log in again, and the old keys go. */
    @Test
    public void oldLoginMigration() throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // These three keys are the old login's data; the activity must read the username from them
        // and then remove all three.
        prefs.edit().putString("pref_username", "anna").putString("pref_password", "secret").putBoolean("firstStart", false).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(prefs.contains("pref_username") || prefs.contains("pref_password") || prefs.contains("firstStart"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        // A click on the positive button starts the login, and App.settle(0) runs the work the
        // click posted before the started intent is read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.settle(0);
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(LoginFragment.class.getName(), login.getStringExtra("fragment_class"));
        // The stored username is handed to the login screen through LoginFragment.usernameKey.
        assertEquals("anna", login.getStringExtra(LoginFragment.usernameKey));
    }

    /**
     * Both key-down and key-up are sent, because an Activity handles back on the key-up that
     * follows a tracked key-down.
     */
    static void pressBack(MainActivity main) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    public static Fragment content(MainActivity main) {
        // Returns the fragment in IdRes.content_frame, which is null until one has been added
        // there.
        return main.getSupportFragmentManager().findFragmentById(IdRes.content_frame);
    }

    /** Taps the sidebar row with the given title, as the user does, and returns the content screen. */
    public static Fragment open(MainActivity main, String title) throws Exception {
        // performClick runs the row's own listener, the same one a tap reaches.
        row(main, title).performClick();
        App.settle(500);
        settleDrawer(main);
        return content(main);
    }

    /** Runs the drawer's slide to its end (the host draws no frames, and its clock moves only when told). */
    static void settleDrawer(MainActivity main) {
        // Twenty 50 ms steps move the clock on by one second. Each computeScroll call advances the
        // drawer's slide to the current time, so the drawer ends fully open or closed.
        for (int i = 0; i < 20; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            ((DrawerLayout) main.findViewById(IdRes.drawer_layout)).computeScroll();
        }
    }

    static View row(MainActivity main, String title) {
        // App.find returns the view that shows the title, and this is usually the label inside the
        // row, not the row that takes the click.
        View row = App.find(main.findViewById(IdRes.left_drawer), title);
        assertNotNull(title, row);
        // The loop climbs through parents to the first view that has an OnClickListener, which is
        // the row that performClick and isSelected need.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        return row;
    }

}
