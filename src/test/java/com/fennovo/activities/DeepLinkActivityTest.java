/*
 * Drives DeepLinkActivity with search and view intents, checks the intent it passes on, and
 * replays that intent into MainActivity to check the screen and title that result. GenericActivity
 * is checked for hosting the fragment named in its extras, for handing permission results to the
 * EventBus, and for its Up action. Every link test goes through started(), which builds the link
 * activity, requires it to have finished, and returns the first intent it started. Before each
 * test the firstAppStart preference is stored as false, so the drawer is not opened over the
 * content.
 */
package com.fennovo.activities;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.widget.TextView;

import com.fennovo.App;
import com.fennovo.fragments.FennovoFragment;
import com.fennovo.fragments.ListWithPOIsFragment;
import com.fennovo.fragments.RouteFragment;
import com.fennovo.fragments.UrlViewFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import de.greenrobot.event.EventBus;
import unnamed.IdRes;
import unnamed.PermissionResultEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Deep links and the search action, and the activity that hosts a named screen. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        App.startServer();
    }

    /** The app has been started before, so the drawer stays closed. */
    @Before
    public void notFirstStart() {
        // commit() writes synchronously, so the value is stored before the activity built later in
        // the test reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("firstAppStart", false).commit();
    }

    /** The search action opens the nearby list of the main screen with the query in its search box. */
    @Test
    public void searchActionOpensNearbyWithQuery() throws Exception {
        // The query travels in the SearchManager.QUERY extra of this action intent, which is the
        // only input the nearby list gets.
        Intent search = new Intent("com.google.android.gms.actions.SEARCH_ACTION").putExtra(SearchManager.QUERY, "lake");
        Intent main = started(search);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The intent that DeepLinkActivity produced is built into a real MainActivity, so what the
        // main screen shows depends only on what that intent carries.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        App.settle(500);
        Fragment content = MainActivityTest.content(activity);
        assertTrue(content instanceof ListWithPOIsFragment);
        assertEquals("Nearby", activity.getSupportActionBar().getTitle().toString());
        // The search box is the action view of the IdRes.search menu item on the toolbar; its
        // query must equal the extra from the search intent, here lake.
        SearchView searchView = (SearchView) MainActivity.getToolbar(activity).getMenu().findItem(IdRes.search).getActionView();
        assertEquals("lake", searchView.getQuery().toString());
    }

    /** home opens the main screen; a numeric id opens that POI's detail in a new task; route/create opens the route planner; anything else the main screen. */
    @Test
    public void linksOpenTheirScreens() throws Exception {
        assertEquals(MainActivity.class.getName(), started(link("fennovo://home")).getComponent().getClassName());

        // The numeric id 12 sends the user to RouteActivity, which is told which fragment to host
        // through the fragment_class extra. FLAG_ACTIVITY_CLEAR_TASK is tested as a bit, because
        // other flags may be set with it.
        Intent detail = started(link("fennovo://poi/12"));
        assertEquals(RouteActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(RouteFragment.class.getName(), detail.getStringExtra("fragment_class"));
        assertTrue((detail.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        // This link is also sent through MainActivity, which must then show a UrlViewFragment with
        // the title Plan a route.
        Intent create = started(link("fennovo://links/de/route/create"));
        assertEquals(MainActivity.class.getName(), create.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, create).setup().get();
        App.settle(500);
        assertTrue(MainActivityTest.content(activity) instanceof UrlViewFragment);
        assertEquals("Plan a route", activity.getSupportActionBar().getTitle().toString());

        // A links path the code does not recognise still ends on MainActivity instead of failing.
        assertEquals(MainActivity.class.getName(), started(link("fennovo://links/de/unknown")).getComponent().getClassName());
    }

    /** The named screen gets every extra; permission results reach it and the bus; Up from the task root goes to the main screen. */
    @Test
    public void genericActivityHostsNamedScreen() {
        // fragment_class names the class GenericActivity puts on screen; the URL and title extras
        // must reach that fragment, and the title also sets the action bar.
        Intent intent = new Intent().putExtra("fragment_class", UrlViewFragment.class.getName())
                .putExtra(UrlViewFragment.URL_KEY, "http://localhost:8089/pages/about.html")
                .putExtra(FennovoFragment.ARG_TITLE, "About");
        GenericActivity activity = Robolectric.buildActivity(GenericActivity.class, intent).setup().get();
        // The fragment is looked up under the tag genericTag, so the check does not depend on
        // which container holds it.
        Fragment hosted = activity.getSupportFragmentManager().findFragmentByTag("genericTag");
        assertTrue(hosted instanceof UrlViewFragment);
        assertEquals("http://localhost:8089/pages/about.html", hosted.getArguments().getString(UrlViewFragment.URL_KEY));
        assertEquals("About", activity.getSupportActionBar().getTitle().toString());

        // The listener must be registered before the result is delivered, because the bus only
        // reaches subscribers that are registered when the event is posted.
        PermissionListener listener = new PermissionListener();
        EventBus.getDefault().register(listener);
        // The request code 22 must come back unchanged in the posted PermissionResultEvent; the
        // permission name and result are not checked.
        activity.onRequestPermissionsResult(22, new String[]{"p"}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(22, listener.posted.getRequestCode());

        // RoboMenuItem carries only the id, which is all onOptionsItemSelected needs to treat the
        // item as Up.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Without a fragment_class extra, the activity's content view gets a single TextView with
        // a fixed text as its first child.
        Activity empty = Robolectric.buildActivity(GenericActivity.class).setup().get();
        assertEquals("Hello GoogleBot!", ((TextView) ((android.view.ViewGroup) empty.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
    }

    /**
     * greenrobot's EventBus finds subscriber methods named onEvent by their parameter type, so
     * this method must stay public and keep its name for the event to reach posted.
     */
    public static class PermissionListener {
        PermissionResultEvent posted;

        public void onEvent(PermissionResultEvent event) {
            posted = event;
        }
    }

    private static Intent link(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    /** Starts the link activity with the intent; it finishes and hands back what it started. */
    private static Intent started(Intent intent) {
        // setup() runs the whole lifecycle, so DeepLinkActivity must have called finish() by its
        // end. getNextStartedActivity returns the first intent it started, or null if it started
        // none.
        Activity link = Robolectric.buildActivity(DeepLinkActivity.class, intent).setup().get();
        assertTrue(link.isFinishing());
        return shadowOf(link).getNextStartedActivity();
    }
}
