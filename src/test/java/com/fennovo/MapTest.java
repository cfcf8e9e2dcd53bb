/*
 * Robolectric tests of the map screen against the shared LocalServer. start() places the device at
 * a simulated location, builds MainActivity and takes the map fragment from its content frame.
 * close() tears down every screen recorded in started, after each test and wherever a test needs a
 * second start. Time is moved with frames so that the map's scroll animations and delayed loads
 * progress, and until repeats 50 ms of frames until a condition, usually the POI overlay's title
 * set, holds. Taps are sent as real touch events at screen points worked out from the map's
 * projection.
 */
package com.fennovo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.edmodo.rangebar.RangeBar;
import com.fennovo.activities.GenericActivity;
import com.fennovo.activities.MainActivity;
import com.fennovo.fragments.DetailFragment;
import com.fennovo.fragments.MapWithPOIsFragment;
import com.fennovo.map.overlay.CalloutOverlayItem;
import com.fennovo.map.overlay.ClusterOverlay;
import com.fennovo.map.overlay.ClusterOverlayItem;
import com.fennovo.map.overlay.POIOverlay;
import com.fennovo.map.overlay.RouteOverlay;
import com.fennovo.views.FennovoMapView;
import com.fennovo.views.MapMarkerView;
import com.fennovo.views.ZoomButton;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.api.IGeoPoint;
import org.osmdroid.tileprovider.MapTile;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.util.TileSystem;
import org.osmdroid.views.overlay.Overlay;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import unnamed.Cluster;
import unnamed.ClusterQuery;
import unnamed.IdRes;
import unnamed.OnlineMapTileSource;
import unnamed.PointOfInterestDatabase;
import unnamed.Resource;
import unnamed.RouteDiskCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The map screen of a sidebar item, its POI layers, callouts, clusters, controls and menu. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

    /**
     * Every controller built in a test, so close() can end each one in the order pause, stop,
     * destroy.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    private Activity screen;
    private FennovoMapView map;
    private MapWithPOIsFragment fragment;

    @BeforeClass
    public static void server() throws Exception {
        App.startServer();
    }

    @After
    public void close() {
        // Runs the remaining lifecycle, so each screen saves its map position and lets go of its
        // map before the next start.
        for (ActivityController<?> controller : started) controller.pause().stop().destroy();
        started.clear();
    }

    /** The device's location fix. */
    private static void move(double lat, double lng) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        // Stamped with the current wall-clock time, like a position just received.
        here.setTime(System.currentTimeMillis());
        // Robolectric's LocationManager shadow delivers the location to the listeners the app
        // registered.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(here);
    }

    /** The main screen (its first item is the map) with the device at Stephansplatz. */
    private void start() throws Exception {
        // a device's storage, where the map keeps its tiles
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The first start centres the map here, as mapPositionOutlivesTheScreen checks.
        move(48.2082, 16.3738);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        started.add(controller);
        screen = controller.get();
        fragment = (MapWithPOIsFragment) controller.get().getSupportFragmentManager()
                .findFragmentById(IdRes.content_frame);
        map = fragment.getMapView();
        // the map moves to its start position in a scroll animation
        frames(1500);
    }

    private void frames(long millis) throws InterruptedException {
        App.frames(screen, millis);
    }

    /** Lets time pass until the condition holds (10 s at most, in real time, for the server's answers). */
    private void until(Callable<Boolean> condition) throws Exception {
        // Real time, not the main clock: each round draws 50 ms of frames, and the test fails with
        // "timed out" after 10 s instead of returning false as App.waitFor does.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            frames(50);
        }
    }

    /** A finger's tap on the map at this screen point of the map view. */
    private void tap(Point at) throws InterruptedException {
        // Both events share the down time and the same point, 50 ms apart, so the map sees a tap
        // rather than a drag or a long press.
        long down = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, at.x, at.y, 0));
        // Half a second of frames passes before the caller checks what the tap opened.
        frames(500);
    }

    private <T extends Overlay> T overlay(Class<T> type) {
        // Returns the first overlay of that type or null, which the route checks use to see that
        // no route line is drawn.
        for (Overlay overlay : map.getOverlays()) if (type.isInstance(overlay)) return type.cast(overlay);
        return null;
    }

    /** Where this point shows on the map view. */
    private Point onScreen(IGeoPoint point) {
        Point at = map.getProjection().toPixels(point, null);
        // Shifts by half the view size minus the scroll offset: in a 480 by 800 view scrolled by
        // (100, 50) the point moves by 140 and 350.
        at.offset(map.getWidth() / 2 - map.getScrollX(), map.getHeight() / 2 - map.getScrollY());
        return at;
    }

    /** Where the marker of the POI with this title shows: just above its point. */
    private Point marker(String title) {
        POIOverlay pois = overlay(POIOverlay.class);
        for (int i = 0; i < pois.size(); i++) {
            CalloutOverlayItem item = pois.getItem(i);
            if (title.equals(item.getTitle())) {
                Point at = onScreen(item.getPoint());
                // Half the marker's height above its point, e.g. 24 px higher for a 48 px tall
                // marker.
                at.y -= item.getMarker(0).getIntrinsicHeight() / 2;
                return at;
            }
        }
        throw new AssertionError("no marker " + title);
    }

    /** Moves the map as the user's fingers do, then waits for the marker of this POI. */
    private Point moveTo(double lat, double lng, int zoom, String title) throws Exception {
        // The centre is set after the zoom, so the zoom change cannot move it away.
        map.getController().setZoom(zoom);
        map.getController().setCenter(new GeoPoint(lat, lng));
        frames(200);
        // Waits until the POI layer loaded for the new view contains the title, then measures its
        // marker.
        until(() -> titles().contains(title));
        return marker(title);
    }

    private MapMarkerView openCallout() {
        // An open callout is a visible MapMarkerView among the map's children; hidden ones are
        // skipped.
        for (int i = 0; i < map.getChildCount(); i++) {
            View child = map.getChildAt(i);
            if (child instanceof MapMarkerView && child.getVisibility() == View.VISIBLE) return (MapMarkerView) child;
        }
        return null;
    }

    @Test
    public void markerOpensItsCalloutAndTheCalloutTheDetail() throws Exception {
        start();
        Point marker = moveTo(48.2085, 16.3731, 14, "Stephansplatz");
        // the map's tiles come from the replacement server
        Point xy = TileSystem.LatLongToPixelXY(48.2085, 16.3731, 14, null);
        TileSystem.PixelXYToTileXY(xy.x, xy.y, xy);
        until(() -> map.getTileProvider().getMapTile(new MapTile(14, xy.x, xy.y)) != null);

        tap(marker);
        MapMarkerView callout = openCallout();
        assertNotNull(App.find(callout, "Stephansplatz"));

        // A click on the callout opens the detail screen for the POI's remote id.
        callout.performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(DetailFragment.class.getCanonicalName(), detail.getStringExtra("fragment_class"));
        assertEquals("w2", detail.getStringExtra(DetailFragment.REMOTE_ID_ARG));
    }

    @Test
    public void tilesFarNorthOrSouthComeFromTheFallbackTemplate() {
        OnlineMapTileSource tiles = (OnlineMapTileSource) new FennovoMapView(RuntimeEnvironment.getApplication()).getTileSource();
        // A tile in the ordinary latitudes takes the terrain template, with zoom, x and y in the
        // path.
        assertEquals("http://localhost:8089/terrain/10/558/355.png", tiles.getTileURLString(new MapTile(10, 558, 355)));
        // the north-west corner of the tile decides: beyond 75 degrees north, below 17
        assertEquals("http://localhost:8089/tiles/1.0.0/osm/5/17/3.jpg", tiles.getTileURLString(new MapTile(5, 17, 3)));
        // Tile y 15 at zoom 5 has its north-west corner near 11 degrees north, below 17, so it
        // takes the fallback too.
        assertEquals("http://localhost:8089/tiles/1.0.0/osm/5/17/15.jpg", tiles.getTileURLString(new MapTile(5, 17, 15)));
        // Tile y 14 starts near 22 degrees north, inside the range, so the terrain template
        // applies; tile y 3 above starts near 81 degrees.
        assertEquals("http://localhost:8089/terrain/5/17/14.png", tiles.getTileURLString(new MapTile(5, 17, 14)));
    }

    @Test
    public void markersUnderOneTapOfferAChoice() throws Exception {
        start();
        // At zoom 10 several markers lie under the tap, so a chooser dialog opens instead of a
        // callout.
        tap(moveTo(48.2085, 16.3731, 10, "Stephansplatz"));
        assertEquals(null, openCallout());
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView rows = chooser.getListView();
        assertTrue(rows.getAdapter().getCount() > 1);
        int stephansplatz = 0;
        while (!"Stephansplatz".equals(((CalloutOverlayItem) rows.getAdapter().getItem(stephansplatz)).getTitle())) stephansplatz++;
        rows.performItemClick(null, stephansplatz, 0);
        assertEquals("w2", shadowOf(screen).getNextStartedActivity().getStringExtra(DetailFragment.REMOTE_ID_ARG));
    }

    @Test
    public void routeMarkerDrawsItsRouteLineUntilTheCalloutCloses() throws Exception {
        start();
        assertEquals(null, overlay(RouteOverlay.class));
        tap(moveTo(48.2166, 16.3959, 15, "Prater run"));
        assertNotNull(overlay(RouteOverlay.class));
        // A tap on an empty corner of the map closes the callout and with it the route line.
        tap(new Point(10, 10));
        assertEquals(null, overlay(RouteOverlay.class));

        // a route loaded, then read again from the device's store (no longer in memory) and cleared while loading: it stays off
        fragment.loadRoute("routes", "103");
        until(() -> overlay(RouteOverlay.class) != null);
        fragment.clearRoute();
        RouteDiskCache.getInstance(screen).clear();
        fragment.loadRoute("routes", "103");
        fragment.clearRoute();
        // Half a second for the disk read to end; a route arriving after clearRoute must not add
        // its overlay.
        App.settle(500);
        assertEquals(null, overlay(RouteOverlay.class));
    }

    @Test
    public void clusterShowsItsCountAndATapZoomsIntoIt() throws Exception {
        start();
        map.getController().setZoom(8);
        // Zoom 8 groups the POIs, so the cluster layer gains items once its answer arrives.
        until(() -> overlay(ClusterOverlay.class).size() > 0);
        ClusterOverlayItem cluster = overlay(ClusterOverlay.class).getItem(0);
        // the POIs of Vienna and St. Poelten share one cluster at this zoom
        assertEquals("11", cluster.getTitle());
        assertFalse(titles().contains("Stephansplatz"));

        // A tap on the cluster zooms in and centres on the middle of its POIs' bounds: (48.2763 +
        // 48.2016) / 2 = 48.23895 and (16.3975 + 15.6220) / 2 = 16.00975, within 0.01.
        tap(onScreen(cluster.getPoint()));
        assertTrue(map.getZoomLevel() > 8);
        assertEquals((48.2763 + 48.2016) / 2, map.getMapCenter().getLatitude(), 0.01);
        assertEquals((16.3975 + 15.6220) / 2, map.getMapCenter().getLongitude(), 0.01);
    }

    @Test
    public void clusterWithoutItemsIsStoredAndReadBack() throws Exception {
        // a cluster whose only item lacks its fields, as the server may send it
        Cluster cluster = new Cluster();
        Cluster.fillFromJson(cluster, new JSONObject("{\"x\":\"1\",\"y\":\"2\",\"zoom\":\"3\",\"count\":12,\"lat\":48.2,"
                + "\"lng\":16.4,\"bounds\":[48.3,16.5,48.1,16.3],\"items\":[{\"id\":1}]}"), "{}");
        FennovoApplication app = (FennovoApplication) RuntimeEnvironment.getApplication();
        // Saved through the app's POI database, the same one the query below reads.
        cluster.save(PointOfInterestDatabase.getInstance(app).getWritableDatabase());
        // read from the database, as after a restart
        List<Cluster> read = ClusterQuery.forBounds(app.getSettings(), new ArrayList<Resource>(), 49, 17, 48, 16, 3).query().routePoints;
        // The saved count comes back even though the item had no fields.
        assertEquals(12, read.get(0).getCount());
    }

    @Test
    public void locateButtonAsksForThePermissionThenCentresOnTheUser() throws Exception {
        start();
        // the first fix centres the map, which waited for it
        move(48.2166, 16.3959);
        // 1.5 s of frames lets the map animate to the new position.
        frames(1500);
        assertCentre(48.2166, 16.3959);

        View locate = MapWithPOIsFragment.getMapControls(fragment).getLocateButton();
        String[] fine = {Manifest.permission.ACCESS_FINE_LOCATION};
        locate.performClick();
        // The click asks for fine location with request code 128; the refusal is fed back by
        // calling onRequestPermissionsResult directly.
        assertEquals(128, shadowOf(screen).getLastRequestedPermission().requestCode);
        screen.onRequestPermissionsResult(128, fine, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Can't center on your location", ShadowToast.getTextOfLatestToast());

        // after a refusal Android wants the reason told first
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(fine[0], true);
        locate.performClick();
        android.support.v7.app.AlertDialog why = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(App.find(why.getWindow().getDecorView(), "We want to show you where you are."));
        why.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        frames(100);
        assertEquals(129, shadowOf(screen).getLastRequestedPermission().requestCode);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(fine);
        // Moves the map away, so the centring after the grant shows in the check.
        map.getController().setCenter(new GeoPoint(48.3, 16.5));
        screen.onRequestPermissionsResult(129, fine, new int[]{PackageManager.PERMISSION_GRANTED});
        frames(1500);
        assertCentre(48.2166, 16.3959);

        // With the permission granted, the button centres directly without another request.
        map.getController().setCenter(new GeoPoint(48.3, 16.5));
        locate.performClick();
        frames(1500);
        assertCentre(48.2166, 16.3959);
    }

    @Test
    public void zoomButtonsShowWhenSetAndZoom() throws Exception {
        start();
        ZoomButton zoom = App.find(screen.getWindow().getDecorView(), ZoomButton.class);
        // Hidden while the zoom-button preference is unset.
        assertEquals(View.GONE, zoom.getVisibility());
        // The first screen is ended before the preference changes, so the second start reads the
        // new value.
        close();

        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("pref_zoombtn", true).commit();
        start();
        zoom = App.find(screen.getWindow().getDecorView(), ZoomButton.class);
        assertEquals(View.VISIBLE, zoom.getVisibility());
        map.getController().setZoom(17);
        // Child 0 is the zoom-in button and child 1 the zoom-out button, as the levels 17 to 18
        // and back show.
        zoom.getChildAt(0).performClick();
        frames(1000);
        assertEquals(18, map.getZoomLevel());
        // a pan updates the buttons: at the top zoom + is off
        map.scrollBy(5, 0);
        frames(300);
        assertFalse(zoom.getChildAt(0).isEnabled());
        zoom.getChildAt(1).performClick();
        frames(1000);
        assertEquals(17, map.getZoomLevel());
        map.scrollBy(5, 0);
        frames(300);
        assertTrue(zoom.getChildAt(0).isEnabled());
    }

    @Test
    public void mapPositionOutlivesTheScreen() throws Exception {
        start();
        // the first start shows the default position at zoom 10
        assertEquals(10, map.getZoomLevel());
        assertCentre(48.2082, 16.3738);
        map.getController().setZoom(12);
        map.getController().setCenter(new GeoPoint(48.2050, 15.6250));
        // Ending the screen stores the zoom and centre; the next start restores zoom 12 and the
        // new centre instead of the default.
        close();

        start();
        assertEquals(12, map.getZoomLevel());
        assertCentre(48.2050, 15.6250);
    }

    @Test
    public void listButtonListsThePoisInViewOrShowsANotice() throws Exception {
        start();
        moveTo(48.2085, 16.3731, 14, "Stephansplatz");
        // a pan reloads the layer: the POIs in view stay listed while the new answers load
        MapWithPOIsFragment.getOverlayController(fragment).reload();
        shadowOf(screen).clickMenuItem(IdRes.showlist);
        assertNotNull(shadowOf(screen).getNextStartedActivity());

        // An area with no POIs at zoom 16: the list item opens nothing and shows a notice.
        map.getController().setZoom(16);
        map.getController().setCenter(new GeoPoint(48.1800, 16.3300));
        frames(1000);
        shadowOf(screen).clickMenuItem(IdRes.showlist);
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        assertNotNull(App.find(screen.getWindow().getDecorView(), "No points of interest"));
    }

    @Test
    public void nearbyListOpensTheMapOfItsItemWithoutAListButton() throws Exception {
        start();
        PoiListTest.open((MainActivity) screen, "Nearby");
        // two resources: the list has no filter drawer
        assertNull(screen.findViewById(IdRes.filter));
        shadowOf(screen).clickMenuItem(IdRes.showmap);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        // The map opened from the list is built as a GenericActivity, and its screen, fragment and
        // map replace the tracked ones for the checks below.
        assertFalse(intent.getBooleanExtra("ReportScreen", true));
        ActivityController<GenericActivity> controller = Robolectric.buildActivity(GenericActivity.class, intent).setup();
        started.add(controller);
        screen = controller.get();
        fragment = (MapWithPOIsFragment) controller.get().getSupportFragmentManager().findFragmentByTag("genericTag");
        map = fragment.getMapView();
        frames(1500);
        // Both POIs come from the two resources of the list.
        until(() -> titles().contains("Stephansplatz") && titles().contains("Prater run"));
        assertFalse(shadowOf(screen).getOptionsMenu().findItem(IdRes.showlist).isVisible());
    }

    @Test
    public void filterDrawerChangesReloadTheLayer() throws Exception {
        start();
        // the filters need a map of one resource
        assertFalse(MainActivity.getToolbar((MainActivity) screen).getMenu().findItem(IdRes.filter).isVisible());
        // Opens the sidebar item whose map has a single resource; the checks below work on that
        // fragment.
        fragment = (MapWithPOIsFragment) PoiListTest.open((MainActivity) screen, "Route map");
        map = fragment.getMapView();
        frames(1500);
        until(() -> titles().equals(set("Kahlenberg hike", "Danube Island ride", "Prater run")));

        assertTrue(MainActivity.getToolbar((MainActivity) screen).getMenu().findItem(IdRes.filter).isVisible());
        shadowOf(screen).clickMenuItem(IdRes.filter);
        frames(500);
        View drawer = fragment.getView().findViewById(IdRes.filter_container);
        // The filter menu item opens the drawer that holds the filter controls.
        assertTrue(((DrawerLayout) fragment.getView().findViewById(IdRes.drawer_layout)).isDrawerOpen(drawer));

        // Each filter change reloads the layer, and until waits for the title set to match
        // exactly.
        App.find(drawer, "Hiking").performClick();
        until(() -> titles().equals(set("Danube Island ride", "Prater run")));
        CheckBox premium = App.find(drawer, CheckBox.class);
        premium.performClick();
        until(() -> titles().equals(set("Danube Island ride")));
        premium.performClick();
        until(() -> titles().equals(set("Danube Island ride", "Prater run")));
        // surface from gravel on
        drag((RangeBar) drawer.findViewById(IdRes.filter_surface_control), 3, 0, 1);
        until(() -> titles().equals(set("Prater run")));
        // length up to 5 km, with hiking back
        App.find(drawer, "Hiking").performClick();
        until(() -> titles().equals(set("Kahlenberg hike", "Prater run")));
        // The length bar has five ticks; the thumb at tick 4, the right end, moves to tick 1.
        drag((RangeBar) drawer.findViewById(IdRes.filter_length_control), 5, 4, 1);
        until(() -> titles().equals(set("Kahlenberg hike")));
    }

    /** A finger drags a thumb of the bar from one tick to another and lifts. */
    private void drag(RangeBar bar, int ticks, int from, int to) throws InterruptedException {
        // Assumes 20 px of padding at each end of the bar: a 440 px bar with 5 ticks gives a step
        // of 100, so ticks 4 and 1 lie at x 420 and 120.
        float step = (bar.getWidth() - 40f) / (ticks - 1);
        long now = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        // Down, move and up 100 ms apart at the bar's vertical middle; the frames afterwards let
        // the change reach its listeners.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20 + from * step, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 20 + to * step, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 20 + to * step, y, 0));
        frames(100);
    }

    private Set<String> titles() {
        Set<String> titles = new HashSet<>();
        POIOverlay pois = overlay(POIOverlay.class);
        // A set, so order and repeated titles don't matter in the comparisons.
        for (int i = 0; i < pois.size(); i++) titles.add(pois.getItem(i).getTitle());
        return titles;
    }

    private static Set<String> set(String... titles) {
        return new HashSet<>(Arrays.asList(titles));
    }

    private void assertCentre(double lat, double lng) {
        // A tolerance of 0.001 degrees, about 110 m of latitude, allows for rounding of the
        // animated centre.
        assertEquals(lat, map.getMapCenter().getLatitude(), 0.001);
        assertEquals(lng, map.getMapCenter().getLongitude(), 0.001);
    }
}
