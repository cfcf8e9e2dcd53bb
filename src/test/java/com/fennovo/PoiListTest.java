/*
 * Robolectric tests of the POI lists: the Nearby list opened from the sidebar, the one-resource
 * "Routes nearby" list with its filter drawer and sort, and the list that the map hands over in an
 * intent. The main helper fixes the device at Stephansplatz and grants or withholds location. open
 * taps a sidebar row, and waitForRows polls until rows with titles are on screen. rows, row and
 * tapRow work on the row views that are laid out, while titles reads the adapter's items, on
 * screen or not. PoiDetailTest reuses these helpers, and history reads back the detail pages
 * opened.
 */
package com.fennovo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.os.Parcel;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fennovo.activities.GenericActivity;
import com.fennovo.activities.MainActivity;
import com.fennovo.fragments.DetailFragment;
import com.fennovo.fragments.FennovoMapFragment;
import com.fennovo.fragments.ListWithPOIsFragment;
import com.fennovo.fragments.POIListFragment;
import com.fennovo.location.FusedLocationHelper;
import com.fennovo.model.ResultPointOfInterest;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.IdRes;
import unnamed.PointOfInterestCache;
import unnamed.PointOfInterestDatabase;
import unnamed.PointOfInterestQuery;
import unnamed.Resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The nearby list, the POI list that the map hands over, and their rows opening the detail page. */
@RunWith(RobolectricTestRunner.class)
public class PoiListTest {

    @BeforeClass
    public static void server() throws Exception {
        App.startServer();
    }

    /**
     * setup() takes the activity through create, start and resume until it is visible. The intent
     * may be null for a launch with no extras.
     */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The main screen with the location permission as given and the device at Stephansplatz. */
    static MainActivity main(boolean permitted) throws Exception {
        // Without this grant the Nearby screen shows its error view instead of the list.
        if (permitted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(48.2082);
        here.setLongitude(16.3738);
        here.setTime(System.currentTimeMillis());
        // The fix is handed straight to the location helper, so every distance on screen is
        // measured from Stephansplatz.
        FusedLocationHelper.getInstance(RuntimeEnvironment.getApplication()).onLocationChanged(here);
        // host: a device that the user taps is in touch mode (lists keep no selection there)
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // Touch mode is set before the activity starts, so the lists come up in it.
        MainActivity main = start(MainActivity.class, null);
        // Lets the main screen finish its first work before the caller acts.
        App.settle(500);
        return main;
    }

    /** Taps the sidebar row with this title, as the user does. */
    static Fragment open(MainActivity main, String title) throws Exception {
        View row = App.find(main.findViewById(IdRes.left_drawer), title);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        // The title text has no listener of its own. The loop above climbs to the clickable row,
        // and the click goes to that row.
        row.performClick();
        App.settle(300);
        // The fragment now in content_frame is the screen the row opened.
        return main.getSupportFragmentManager().findFragmentById(IdRes.content_frame);
    }

    /** One text of each row on screen, top down: 0 the distance, 1 the title. */
    static List<String> rows(ListView list, int textIndex) {
        // Only children the list has laid out are read, so rows scrolled out of view are missing.
        // textIndex counts a row's visible, non-empty TextViews depth first. A row showing "203ft"
        // and "Stephansplatz" gives 0 the distance and 1 the title, and a row with fewer texts is
        // skipped.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<TextView> views = new ArrayList<>();
            collect(list.getChildAt(i), views);
            if (views.size() > textIndex) texts.add(views.get(textIndex).getText().toString());
        }
        return texts;
    }

    private static void collect(View view, List<TextView> out) {
        // A hidden subtree adds nothing, so a hidden text cannot shift the indexes of the texts
        // after it.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are left out too, for the same reason.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    static View row(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // The first laid-out row that contains the text wins. A missing row fails the test
            // with the text in its message.
            if (App.find(list.getChildAt(i), text) != null) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    /** Taps the row that shows this text, as the list does on a touch. */
    static void tapRow(ListView list, String text) {
        // The position comes from the row view, since a child's index need not match its adapter
        // position. row is looked up again for the click.
        int position = list.getPositionForView(row(list, text));
        list.performItemClick(row(list, text), position, list.getAdapter().getItemId(position));
    }

    static ListView waitForRows(View screen, int count) throws Exception {
        final ListView list = App.find(screen, ListView.class);
        // Polls for up to 10000 ms until at least count laid-out rows show a title (text index 1).
        // The list is measured before each count.
        assertTrue(App.waitFor(() -> { list.measure(0, 0); return rows(list, 1).size() >= count; }, 10000));
        return list;
    }

    @Test
    public void nearbyListSortsByDistanceAndOpensDetailWithHistory() throws Exception {
        MainActivity main = main(true);
        View screen = open(main, "Nearby").getView();
        ListView list = waitForRows(screen, 3);
        // the nearest first, once the answers are in; distance from Stephansplatz in the US locale's unit
        assertTrue(App.waitFor(() -> rows(list, 1).subList(0, 2).equals(Arrays.asList("Stephansplatz", "Café Central")), 10000));
        // The nearest hotspot's distance is in feet.
        assertEquals("203ft", rows(list, 0).get(0));
        // A list with rows shows no error view.
        assertEquals(View.GONE, screen.findViewById(IdRes.error).getVisibility());
        // of the POIs now stored, a query over no resource finds none
        FennovoApplication app = (FennovoApplication) main.getApplication();
        // Bounds cover the whole world but no resource is given, so nothing matches even with POIs
        // stored.
        assertTrue(PointOfInterestQuery.forBounds(app.getSettings(), new ArrayList<Resource>(), 90, 180, -90, -180, null).query().getPois().isEmpty());
        // a row that a route left behind shows a hotspot without the route's length and climb
        View routeRow = list.getAdapter().getView(titles(list).indexOf("Prater run"), null, list);
        // A route row fills its length text.
        assertTrue(((TextView) routeRow.findViewById(IdRes.length)).getText().length() > 0);
        // The route row is passed back as the view to recycle. A hotspot row must not keep the
        // route's length view, so none is found.
        View hotspotRow = list.getAdapter().getView(titles(list).indexOf("Stephansplatz"), routeRow, list);
        assertNull(hotspotRow.findViewById(IdRes.length));
        // and a row that a hotspot left behind shows a route with them
        View routeAgain = list.getAdapter().getView(titles(list).indexOf("Prater run"), hotspotRow, list);
        // The reverse: a hotspot row given back for a route must come out with the length shown.
        assertTrue(((TextView) routeAgain.findViewById(IdRes.length)).getText().length() > 0);

        tapRow(list, "Café Central");
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(GenericActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(DetailFragment.class.getCanonicalName(), detail.getStringExtra("fragment_class"));
        // The intent carries the tapped POI's remote id for the detail fragment.
        assertEquals("w1", detail.getStringExtra(DetailFragment.REMOTE_ID_ARG));
        // The history row is written after the detail opens, so it is polled for.
        assertTrue(App.waitFor(() -> history().contains("wlanmap/w1"), 5000));
    }

    static List<String> history() {
        // Each history row comes out as "resource/remoteId", e.g. "wlanmap/w1".
        List<String> rows = new ArrayList<>();
        Cursor cursor = PointOfInterestDatabase.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT hResource, hRemoteID FROM TSHistory", null);
        while (cursor.moveToNext()) rows.add(cursor.getString(0) + "/" + cursor.getString(1));
        cursor.close();
        return rows;
    }

    @Test
    public void nearbyListLoadsMoreAtTheEnd() throws Exception {
        // a fresh install: what earlier tests stored would fill the list from the database at once
        SQLiteDatabase db = PointOfInterestDatabase.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // Empties the POI, content, route and cluster tables, so the list starts with no stored
        // rows.
        for (String table : new String[]{"TSPointsOfInterest", "TSContents", "TSRoutes", "TSClusters"}) db.delete(table, null, null);
        // The cache is cleared too, or the list could be filled from it.
        PointOfInterestCache.getInstance(RuntimeEnvironment.getApplication()).clear();
        View screen = open(main(true), "Nearby").getView();
        ListView list = waitForRows(screen, 3);
        // Counts the items of the first load, before scrolling.
        int before = list.getAdapter().getCount();
        // Selecting the last item scrolls to the end, where the list must load its next page.
        list.setSelection(before - 1);
        // "Kahlenberg Terrace" is not among the first rows, so it arrives only with a later load.
        assertTrue(App.waitFor(() -> titles(list).contains("Kahlenberg Terrace"), 10000));
        assertTrue(list.getAdapter().getCount() > before);
    }

    static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        // Reads every adapter item, laid out or not, and skips null items. Each item is a
        // ResultPointOfInterest, and its English title is taken.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row != null) titles.add(((ResultPointOfInterest) row).getPoi().getTitle("en"));
        }
        return titles;
    }

    @Test
    public void withoutPermissionTheErrorViewAsksForIt() throws Exception {
        MainActivity main = main(false);
        ListWithPOIsFragment screen = (ListWithPOIsFragment) open(main, "Nearby");
        // The fragment's static getters give its error view and its nearby view.
        View error = ListWithPOIsFragment.getErrorView(screen);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, ListWithPOIsFragment.getNearbyView(screen).getVisibility());
        assertTrue(error.findViewById(IdRes.emptyHeader).isShown());

        // The error view's OK button asks for fine location with request code 128.
        App.find(error, "OK").performClick();
        assertEquals(128, shadowOf(main).getLastRequestedPermission().requestCode);
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked[0]);

        // Delivers a denial: a toast explains it, and the error view stays.
        main.onRequestPermissionsResult(128, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Can't show you routes near you", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, error.getVisibility());

        // The shadow grants the permission first, so the app finds it granted when the result
        // arrives.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        main.onRequestPermissionsResult(128, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        // On a grant the error view goes and the list view comes back, then loads its rows.
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, ListWithPOIsFragment.getNearbyView(screen).getVisibility());
        waitForRows(screen.getView(), 2);
    }

    @Test
    public void oneResourceListHasTheFilterDrawerAndSort() throws Exception {
        MainActivity main = main(true);
        View screen = open(main, "Routes nearby").getView();
        ListView list = waitForRows(screen, 3);
        // Routes only, in the list's first order.
        assertEquals(Arrays.asList("Prater run", "Danube Island ride", "Kahlenberg hike"), titles(list));
        // The second text of the first row is its distance, 2.55mi.
        assertEquals("2.55mi", rows(list, 0).get(1));
        // Only some routes show the premium badge.
        assertEquals(View.VISIBLE, row(list, "Danube Island ride").findViewById(IdRes.premium).getVisibility());
        assertEquals(View.GONE, row(list, "Prater run").findViewById(IdRes.premium).getVisibility());

        // The filter button opens the filter drawer, and frames let its animation run.
        main.findViewById(IdRes.filter).performClick();
        App.frames(main, 1000);
        View drawer = screen.findViewById(IdRes.filter_container);
        assertTrue(((DrawerLayout) screen.findViewById(IdRes.drawer_layout)).isDrawerOpen(drawer));
        // by the distance to the route's nearest vertex; the ride passes closer than its ends
        App.find(drawer, "Distance to the route").performClick();
        // Under this sort the first row's distance drops to 2.17mi, the distance to the ride's
        // nearest point.
        assertTrue(App.waitFor(() -> rows(list, 0).get(1).equals("2.17mi"), 5000));
        // a category turned off reloads the list without it, from the server and the database
        App.find(drawer, "Hiking").performClick();
        // Turning off Hiking drops "Kahlenberg hike" from the list.
        assertTrue(App.waitFor(() -> titles(list).equals(Arrays.asList("Prater run", "Danube Island ride")), 10000));
        App.settle(1000);
        // Checked again after a pause, so a later answer from the server or the database cannot
        // bring the hike back.
        assertEquals(Arrays.asList("Prater run", "Danube Island ride"), titles(list));
    }

    @Test
    public void mapListShowsTheHandedPoisAndOpensDetail() throws Exception {
        MainActivity main = main(true);
        // The main screen opens on the map.
        FennovoMapFragment map = (FennovoMapFragment) main.getSupportFragmentManager().findFragmentById(IdRes.content_frame);
        // the map moves to its start as frames are drawn, then asks for its POIs
        assertTrue(App.waitFor(() -> { App.frames(main, 200); return !map.getPointsOfInterest().isEmpty(); }, 10000));
        // The list button hands the map's POIs to a POI list screen.
        main.findViewById(IdRes.showlist).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(POIListFragment.class.getCanonicalName(), intent.getStringExtra("fragment_class"));
        // Between 1 and 10 POIs travel in the "pois" extra.
        int handed = intent.getParcelableArrayListExtra("pois").size();
        assertTrue(handed > 0 && handed <= 10);

        // as between processes, the POIs travel marshalled
        Parcel parcel = Parcel.obtain();
        // Writing the intent and reading it back makes the POIs go through their Parcelable code.
        intent.writeToParcel(parcel, 0);
        // The parcel must be rewound before it is read.
        parcel.setDataPosition(0);
        GenericActivity screen = start(GenericActivity.class, Intent.CREATOR.createFromParcel(parcel));
        ListView list = waitForRows(screen.getWindow().getDecorView(), 1);
        // Every handed POI becomes one row of the list.
        assertEquals(handed, list.getAdapter().getCount());
        String title = rows(list, 1).get(0);
        tapRow(list, title);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        // The detail intent carries the POI's resource.
        assertNotNull(detail.getStringExtra(DetailFragment.RESOURCE_ARG));
    }
}
