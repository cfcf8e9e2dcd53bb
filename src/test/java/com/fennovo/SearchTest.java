/*
 * Exercises the search of the nearby list, the history, the map's place search and the fixed route
 * lists of MainActivity against the test server. Before each test the location permission is
 * granted, a fix is fed to the shadow LocationManager, touch mode is set and MainActivity is fully
 * started; after each test the activity is destroyed. Screens are opened by their sidebar titles
 * through PoiListTest.open. Activities the app starts are checked through the intents the shadow
 * records, and some of those intents are then launched by hand.
 */
package com.fennovo;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennovo.activities.GenericActivity;
import com.fennovo.activities.MainActivity;
import com.fennovo.activities.RouteActivity;
import com.fennovo.fragments.DetailFragment;
import com.fennovo.fragments.FennovoFragment;
import com.fennovo.fragments.MapWithPOIsFragment;
import com.fennovo.fragments.RouteFragment;
import com.fennovo.settings.FennovoSettings;
import com.fennovo.settings.Outdoorish;
import com.fennovo.views.LocationSearchView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.api.IGeoPoint;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.IdRes;
import unnamed.StringRes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The route search of the nearby list, the history, the place search on the map and the fixed route lists. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Built anew by start before every test and destroyed by close after it.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @BeforeClass
    public static void server() throws Exception {
        App.startServer();
    }

    @Before
    public void start() throws Exception {
        // Permission and a current fix are given before setup so that the lists can measure
        // distances from the start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(48.2082);
        here.setLongitude(16.3738);
        // The fix is stamped with the current time.
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        // host: a device that the user taps is in touch mode (lists keep no selection there)
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // setup drives MainActivity through create, start, resume and visible, so its toolbar menu
        // and content frame exist when a test begins.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    /** A query lists the matching public routes page by page; a row opens the route screen; closing returns to the list. */
    @Test
    public void searchPagesRoutesAndOpensOne() throws Exception {
        Fragment list = open("Nearby");
        // Expanding the toolbar's search item swaps the views: the search container becomes
        // visible and the nearby list is hidden (GONE).
        MenuItem item = MainActivity.getToolbar(main).getMenu().findItem(IdRes.search);
        item.expandActionView();
        View search = list.getView().findViewById(IdRes.search);
        assertEquals(View.VISIBLE, search.getVisibility());
        assertEquals(View.GONE, list.getView().findViewById(IdRes.nearby).getVisibility());

        ((SearchView) item.getActionView()).setQuery("the", true);
        final RecyclerView results = (RecyclerView) search.findViewById(IdRes.list);
        // the server sends one route a page: both public routes with "the" come in two pages, then the footer
        assertTrue(App.waitFor(() -> results.getVisibility() == View.VISIBLE && results.getAdapter().getItemCount() == 3, 5000));
        App.frames(main, 300);
        assertEquals("Kahlenberg hike", ((TextView) results.getChildAt(0).findViewById(IdRes.title)).getText().toString());
        // no page is left: the loading footer hides
        assertEquals(View.INVISIBLE, results.getChildAt(2).getVisibility());

        results.getChildAt(0).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(RouteActivity.class.getName(), started.getComponent().getClassName());
        // The row's intent names the resource, the remote id and the title, and carries the
        // route's bounds as four doubles.
        assertEquals("routes", started.getStringExtra(DetailFragment.RESOURCE_ARG));
        assertEquals("101", started.getStringExtra(DetailFragment.REMOTE_ID_ARG));
        assertEquals("Kahlenberg hike", started.getStringExtra(FennovoFragment.ARG_TITLE));
        assertEquals(4, started.getDoubleArrayExtra(RouteFragment.BOUNDS_KEY).length);
        // The route screen is launched by hand from that intent and destroyed right away, leaving
        // only MainActivity for close.
        ActivityController<RouteActivity> route = Robolectric.buildActivity(RouteActivity.class, started).setup();
        App.frames(route.get(), 1000);
        assertNotNull(App.find(route.get().getWindow().getDecorView(), "Kahlenberg hike"));
        route.pause().stop().destroy();

        // Collapsing the item brings the nearby list back and resets the search container to its
        // initial view.
        item.collapseActionView();
        App.settle(100);
        assertEquals(View.GONE, search.getVisibility());
        assertEquals(View.VISIBLE, list.getView().findViewById(IdRes.nearby).getVisibility());
        assertEquals(View.VISIBLE, search.findViewById(IdRes.initial).getVisibility());
    }

    /** A query that matches nothing shows the empty state; a search that cannot reach the server shows the error view. */
    @Test
    public void searchShowsEmptyStateAndErrorView() throws Exception {
        Fragment list = open("Nearby");
        MenuItem item = MainActivity.getToolbar(main).getMenu().findItem(IdRes.search);
        item.expandActionView();
        final View search = list.getView().findViewById(IdRes.search);
        ((SearchView) item.getActionView()).setQuery("atlantis", true);
        assertTrue(App.waitFor(() -> search.findViewById(IdRes.empty).getVisibility() == View.VISIBLE, 5000));
        // With no match, the empty view replaces the result list, which is GONE.
        assertEquals(View.GONE, search.findViewById(IdRes.list).getVisibility());

        // The Outdoorish server address is swapped by reflection for one with nothing listening,
        // so the next search fails.
        Field server = Outdoorish.class.getDeclaredField("server");
        server.setAccessible(true);
        Outdoorish outdoorish = FennovoSettings.getInstance(main).getOutdoorish();
        Object served = server.get(outdoorish);
        server.set(outdoorish, "http://localhost:1");
        try {
            ((SearchView) item.getActionView()).setQuery("the", true);
            assertTrue(App.waitFor(() -> search.findViewById(IdRes.error).getVisibility() == View.VISIBLE, 5000));
        } finally {
            // The finally block restores the address even if the wait fails, since the settings
            // instance outlives the test.
            server.set(outdoorish, served);
        }
        // The error view shows the no_connection title, and the empty view of the previous search
        // is hidden again.
        assertEquals(main.getString(StringRes.no_connection), ((TextView) search.findViewById(IdRes.errorTitle)).getText().toString());
        assertEquals(View.GONE, search.findViewById(IdRes.empty).getVisibility());
    }

    /** In a list of one resource the search sends the filter drawer's choices: without hiking only the other routes come. */
    @Test
    public void searchKeepsToTheFilters() throws Exception {
        Fragment list = open("Routes nearby");
        // Tapping Hiking in the filter drawer takes that category out of the search.
        App.find(list.getView().findViewById(IdRes.filter_categories), "Hiking").performClick();
        MenuItem item = MainActivity.getToolbar(main).getMenu().findItem(IdRes.search);
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery("the", true);
        final RecyclerView results = (RecyclerView) list.getView().findViewById(IdRes.search).findViewById(IdRes.list);
        assertTrue(App.waitFor(() -> results.getVisibility() == View.VISIBLE, 5000));
        App.frames(main, 300);
        // Two items against three without the filter: one route and the footer.
        assertEquals(2, results.getAdapter().getItemCount());
        assertEquals("Prater run", ((TextView) results.getChildAt(0).findViewById(IdRes.title)).getText().toString());
    }

    /** A fixed route list shows the routes that the server's route file names. */
    @Test
    public void topRoutesListTheRoutesOfTheRouteFile() throws Exception {
        final ListView list = (ListView) open("Top routes").getView().findViewById(IdRes.list);
        // The list fills once the server's route file has been fetched, with both routes it names.
        assertTrue(App.waitFor(() -> list.getAdapter().getCount() == 2, 5000));
        App.frames(main, 300);
        // nearest first
        assertEquals(Arrays.asList("Prater run", "Kahlenberg hike"), titles(list));
        // the server's file is kept for the next start
        File kept = new File(main.getFilesDir(), "Routes/top.json");
        // The fetched file is written under the app's files directory and must name route 103.
        assertTrue(new String(Files.readAllBytes(kept.toPath()), "UTF-8").contains("\"103\""));
    }

    /** Opened POIs are kept in the history, newest first, with their distance; a row opens its screen again; clear empties the history. */
    @Test
    public void historyShowsOpenedPoisAndClears() throws Exception {
        final ListView routes = (ListView) open("Top routes").getView().findViewById(IdRes.list);
        assertTrue(App.waitFor(() -> routes.getAdapter().getCount() == 2, 5000));
        App.frames(main, 300);
        // The first row's distance text must start with a digit; it is kept to be compared with
        // the history row later.
        String listed = ((TextView) routes.getChildAt(0).findViewById(IdRes.distance)).getText().toString();
        assertTrue(listed, listed.matches("\\d.*"));
        routes.performItemClick(routes.getChildAt(0), 0, 0);
        assertEquals(RouteActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        final ListView nearby = (ListView) open("Nearby").getView().findViewById(IdRes.list);
        assertTrue(App.waitFor(() -> nearby.getChildCount() > 0 && nearby.getChildAt(0).findViewById(IdRes.title) != null, 5000));
        App.frames(main, 300);
        String hotspot = titles(nearby).get(0);
        // The first row of the nearby list is a POI that opens GenericActivity; its position is
        // the first visible one.
        nearby.performItemClick(nearby.getChildAt(0), nearby.getFirstVisiblePosition(), 0);
        assertEquals(GenericActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        App.settle(300);

        Fragment history = open("History");
        final GridView grid = (GridView) history.getView().findViewById(IdRes.list);
        assertTrue(App.waitFor(() -> grid.getVisibility() == View.VISIBLE && grid.getAdapter().getCount() > 1, 5000));
        App.frames(main, 300);
        // the database helper outlives a test, so earlier tests' rows may follow
        assertEquals(Arrays.asList(hotspot, "Prater run"), titles(grid).subList(0, 2));
        TextView distance = (TextView) grid.getChildAt(1).findViewById(IdRes.distance);
        assertEquals(View.VISIBLE, distance.getVisibility());
        // The history shows the same distance text for the route as the route list did.
        assertEquals(listed, distance.getText().toString());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent again = shadowOf(main).getNextStartedActivity();
        assertEquals(GenericActivity.class.getName(), again.getComponent().getClassName());
        // A POI row opens GenericActivity with DetailFragment named in fragment_class, while a
        // route row opens RouteActivity with its remote id.
        assertEquals(DetailFragment.class.getName(), again.getStringExtra("fragment_class"));
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        again = shadowOf(main).getNextStartedActivity();
        assertEquals(RouteActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("103", again.getStringExtra(DetailFragment.REMOTE_ID_ARG));

        // Clear hides the grid and shows the empty header at once. After the menu is rebuilt, the
        // clear item is hidden.
        assertTrue(shadowOf(main).clickMenuItem(IdRes.clear));
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(View.VISIBLE, history.getView().findViewById(IdRes.emptyHeader).getVisibility());
        main.invalidateOptionsMenu();
        App.settle(100);
        assertFalse(MainActivity.getToolbar(main).getMenu().findItem(IdRes.clear).isVisible());
    }

    /** The map's place search moves the map to the first place found; a name of 3 characters sends nothing, an unknown one leaves the map. */
    @Test
    public void placeSearchMovesTheMap() throws Exception {
        // The map fragment is the first content of the content frame when MainActivity starts.
        MapWithPOIsFragment map = (MapWithPOIsFragment) main.getSupportFragmentManager().findFragmentById(IdRes.content_frame);
        LocationSearchView box = MapWithPOIsFragment.getMapControls(map).getLocationSearchView();
        assertEquals(View.VISIBLE, box.getVisibility());
        box.findViewById(IdRes.expand).performClick();
        assertEquals(View.VISIBLE, box.findViewById(IdRes.searchControls).getVisibility());
        final EditText text = (EditText) box.findViewById(IdRes.location);

        // A name of three characters sends no request, so the field never becomes disabled.
        text.setText("Kah");
        box.findViewById(IdRes.search).performClick();
        assertTrue(text.isEnabled());

        App.frames(main, 1000);
        IGeoPoint start = map.getMapView().getMapCenter();
        text.setText("Atlantis");
        box.findViewById(IdRes.search).performClick();
        // The field is disabled while a request runs and enabled again when the answer comes. An
        // unknown name leaves the centre where it was, within 1e-6 degrees.
        assertFalse(text.isEnabled());
        assertTrue(App.waitFor(text::isEnabled, 5000));
        App.frames(main, 500);
        assertEquals(start.getLatitude(), map.getMapView().getMapCenter().getLatitude(), 1e-6);

        text.setText("Kahlenberg");
        box.findViewById(IdRes.search).performClick();
        assertFalse(text.isEnabled());
        assertTrue(App.waitFor(text::isEnabled, 5000));
        App.frames(main, 1500);
        IGeoPoint center = map.getMapView().getMapCenter();
        // The first place found for the name moves the map centre to it, within 0.001 degrees.
        assertEquals(48.2767, center.getLatitude(), 0.001);
        assertEquals(16.3336, center.getLongitude(), 0.001);
    }

    /**
     * Reads only the rows currently laid out as children of the list, not every item of its
     * adapter.
     */
    private static List<String> titles(AbsListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(IdRes.title)).getText().toString());
        }
        return titles;
    }

    /** Opens the sidebar item with the given title, as a tap on it does, and returns the screen it shows. */
    private Fragment open(String title) throws Exception {
        // Delegates to PoiListTest.open with this test's MainActivity.
        return PoiListTest.open(main, title);
    }
}
