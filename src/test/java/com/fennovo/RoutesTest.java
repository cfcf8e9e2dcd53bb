/*
 * Drives the route screen, the My routes tabs, favourites, location following, sharing and the GPX
 * download through Robolectric activities, against the test server that App starts once for the
 * class. Every activity comes up through start, which records its controller so that close can
 * tear the screens down newest first after each test. openRoute turns the app indexing URL into a
 * deep link and lets DeepLinkActivity forward it. showRoute then waits until the RouteFragment has
 * either a profile or a retry button. Private state of the fragment and its views is read by
 * reflection through field, and fix feeds the shadow LocationManager with fixes whose times grow
 * by one minute each.
 */
package com.fennovo;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.fennovo.activities.DeepLinkActivity;
import com.fennovo.activities.GenericActivity;
import com.fennovo.activities.LoginActivity;
import com.fennovo.activities.MainActivity;
import com.fennovo.activities.RouteActivity;
import com.fennovo.fragments.DetailFragment;
import com.fennovo.fragments.LoginFragment;
import com.fennovo.fragments.RouteFragment;
import com.fennovo.map.overlay.MarkerOverlay;
import com.fennovo.map.overlay.RouteOverlay;
import com.fennovo.model.Route;
import com.fennovo.views.ElevationProfileView;
import com.fennovo.views.MapControls;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.api.IGeoPoint;
import org.osmdroid.util.BoundingBoxE6;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDownloadManager.ShadowRequest;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.IdRes;
import unnamed.PointOfInterestCache;
import unnamed.StringRes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The route screen, My routes, the GPX download and app indexing, from the app's own entries. */
@RunWith(RobolectricTestRunner.class)
public class RoutesTest {

    /**
     * Controllers built by start, in the order they were started. A test that destroys a
     * controller itself removes it from this list, so close does not destroy it a second time.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    /**
     * Robolectric's application context, shared by all helpers for preferences, system services
     * and string resources.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Counts the fixes that fix has sent during this test; each new fix takes the count as its
     * minute.
     */
    private int fixes;

    /**
     * The server starts once for the class, before any activity asks it for routes.
     */
    @BeforeClass
    public static void server() throws Exception {
        App.startServer();
    }

    @Before
    public void metres() throws Exception {
        // Each test starts in metres because a test may switch the unit to feet and the preference
        // would otherwise carry over; the axis labels expected in the profile test depend on
        // metres.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_disunit", "meter").commit();
        // the POI cache outlives a test
        PointOfInterestCache.getInstance(app).clear();
    }

    @After
    public void close() {
        // Walks backwards so that screens opened from another screen go down before it; every
        // controller here was resumed by setup, so pause, stop and destroy run in a legal order.
        for (int i = started.size() - 1; i >= 0; i--) {
            started.get(i).pause().stop().destroy();
        }
    }

    /**
     * setup drives the activity through create, start, resume and visible, and the controller is
     * recorded for close.
     */
    private <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller;
    }

    /**
     * Takes the next intent the activity asked to start off the shadow's queue, so each call
     * returns a different intent.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Opens the route screen with the link that app indexing announces for the route. */
    private RouteFragment openRoute(String remoteId) throws Exception {
        // android-app://package/scheme/host/... is the link scheme://host/...
        List<String> parts = Uri.parse(app.getString(StringRes.appIndexingAppUrl) + remoteId).getPathSegments();
        Uri link = Uri.parse(parts.get(0) + "://" + parts.get(1) + "/" + parts.get(2));
        // DeepLinkActivity is only created, not set up or recorded; only the intent it forwards
        // matters, and showRoute checks that it targets RouteActivity.
        return showRoute(next(Robolectric.buildActivity(DeepLinkActivity.class, new Intent(Intent.ACTION_VIEW, link)).create().get()));
    }

    private RouteFragment showRoute(Intent intent) throws Exception {
        assertEquals(RouteActivity.class.getName(), intent.getComponent().getClassName());
        FragmentActivity activity = start(RouteActivity.class, intent).get();
        RouteFragment fragment = (RouteFragment) activity.getSupportFragmentManager().findFragmentByTag("genericTag");
        // Loading ends either with elevation data on the profile view or with the error view's
        // retry button. Accepting both lets the unknown-route test use the same path, and the
        // server gets up to 8 s.
        assertTrue(App.waitFor(() -> profile(fragment) != null || fragment.getView().findViewById(IdRes.retry) != null, 8000));
        // Lets the work queued after loading run before the test reads the screen.
        App.settle(300);
        return fragment;
    }

    private void logIn(Intent intent) throws Exception {
        Activity login = start(LoginActivity.class, intent).get();
        ((EditText) login.findViewById(IdRes.username)).setText("anna@example.org");
        ((EditText) login.findViewById(IdRes.password)).setText("secret");
        login.findViewById(IdRes.login).performClick();
        // A finishing login screen is taken as the sign that the login succeeded; the test waits
        // up to 8 s for it.
        assertTrue(App.waitFor(login::isFinishing, 8000));
    }

    private void logIn() throws Exception {
        // Logs in without going through My routes, naming LoginFragment by its canonical name in
        // the fragment_class extra.
        logIn(new Intent().putExtra("fragment_class", LoginFragment.class.getCanonicalName()));
    }

    /**
     * getDeclaredField does not search superclasses, so type must be the class that declares name,
     * which may differ from the owner's runtime class.
     */
    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * Null until the route's elevation data has arrived; showRoute polls for that.
     */
    private static Object profile(RouteFragment fragment) {
        return ElevationProfileView.getElevationData(RouteFragment.getElevationProfileView(fragment));
    }

    private static GeoPoint marker(RouteFragment fragment) throws Exception {
        // Reads the elevation marker's position from the mLocation field that MarkerOverlay
        // declares.
        return (GeoPoint) field(RouteFragment.getElevationMarkerOverlay(fragment), MarkerOverlay.class, "mLocation");
    }

    /**
     * Gathers each axis label of the profile in the view's own order; in metres the route test
     * expects the distance labels and km, then the height labels and hm.
     */
    private static List<String> axes(RouteFragment fragment) throws Exception {
        List<String> texts = new ArrayList<>();
        ElevationProfileView view = RouteFragment.getElevationProfileView(fragment);
        for (Object axis : (List<?>) field(view, ElevationProfileView.class, "axes")) {
            texts.add((String) field(axis, axis.getClass(), "text"));
        }
        return texts;
    }

    /**
     * Returns the user's place on the profile; the follow test compares it with entries of the
     * profile's progress array and expects -1 when the user is off the route.
     */
    private static float userOnProfile(RouteFragment fragment) throws Exception {
        Object indicator = ElevationProfileView.getElevationIndicator(RouteFragment.getElevationProfileView(fragment));
        return (Float) field(indicator, indicator.getClass(), "currentUserLocation");
    }

    /**
     * Sends a one-pointer event whose down time and event time are equal. x and y are view pixels
     * and may lie outside the view, which the drag tests use to check that the marker stops at the
     * route's ends.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private void fix(double lat, double lng, float accuracy) throws Exception {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(accuracy);
        fixes++;
        // Each fix is a minute later than the one before, on both clocks: the third fix carries
        // 180 000 ms and 180 000 000 000 ns of elapsed realtime.
        fix.setTime(fixes * 60_000L);
        fix.setElapsedRealtimeNanos(fixes * 60_000_000_000L);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Gives the location listeners time to handle the fix before the caller asserts.
        App.settle(300);
    }

    /**
     * Depth-first, returns the first shown TextView whose text equals text. A matching view that
     * is hidden is skipped, so the method returns null if the only matching view is hidden. For
     * views that are not groups the loop does not run.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Confirms the explanation dialog with its positive button, then idles the main looper so that
     * the permission request following the click has been made before the caller checks it.
     */
    private static void gotIt() {
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The toolbar is looked up inside the fragment's own view, so each route screen has its own
     * menu.
     */
    private static Menu menu(RouteFragment fragment) {
        return ((Toolbar) fragment.getView().findViewById(IdRes.main_toolbar)).getMenu();
    }

    /**
     * Throws NullPointerException when the menu has no item with id.
     */
    private static boolean shown(Menu menu, int id) {
        return menu.findItem(id).isVisible();
    }

    /**
     * Takes the pager's children as its pages by index: 0 holds My routes and 1 holds Favorites,
     * as the first test asserts.
     */
    private static GridView page(ViewPager pager, int index) {
        return (GridView) pager.getChildAt(index);
    }

    private static List<String> titles(GridView grid) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) {
            // Items are the outdoorish model's Route, not com.fennovo.model.Route, which the route
            // screen uses.
            titles.add(((com.fennovo.outdoorish.model.Route) grid.getItemAtPosition(i)).getTitle());
        }
        return titles;
    }

    private ViewPager myRoutes(ActivityController<MainActivity> controller) throws Exception {
        MainActivity main = controller.get();
        App.settle(1000);
        // The sidebar entry is found by its visible text. The loop then climbs to the first
        // ancestor that has a click listener, the row a user would tap. If the text is not shown,
        // item is null and the loop throws.
        View item = findText(main.getWindow().getDecorView(), "My routes");
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();
        App.settle(500);
        // After the tap and a settle, the pager of the My routes screen is returned even while its
        // pages are still loading.
        return main.findViewById(IdRes.pager);
    }

    @Test
    public void myRoutesAsksToLogInThenListsRoutesAndFavouritesAndOpensOne() throws Exception {
        ActivityController<MainActivity> controller = start(MainActivity.class, new Intent());
        MainActivity main = controller.get();
        ViewPager pager = myRoutes(controller);
        // While logged out, My routes shows the login container, and its button starts the login
        // screen; logIn replays that intent.
        assertTrue(main.findViewById(IdRes.login_container).isShown());
        main.findViewById(IdRes.login).performClick();
        logIn(next(main));

        // Cycling the main screen through stop, restart and resume makes it load again with the
        // new login; only then does the pager get its two pages.
        controller.pause().stop().restart().resume();
        assertTrue(App.waitFor(() -> pager.isShown() && pager.getChildCount() == 2, 8000));
        assertNotNull(findText(main.findViewById(IdRes.tabs), "My routes"));
        assertNotNull(findText(main.findViewById(IdRes.tabs), "Favorites"));
        assertEquals(Arrays.asList("Kahlenberg hike", "Danube Island ride"), titles(page(pager, 0)));
        assertEquals(Arrays.asList("Prater run"), titles(page(pager, 1)));

        // The first row of My routes opens the route, and the map must frame both its start and
        // its end.
        page(pager, 0).performItemClick(page(pager, 0).getChildAt(0), 0, 0);
        RouteFragment route = showRoute(next(main));
        assertEquals("101", RouteFragment.getRoute(route).getRemoteId());
        assertEquals("Kahlenberg hike", ((Toolbar) route.getView().findViewById(IdRes.main_toolbar)).getTitle());
        BoundingBoxE6 box = route.getMapView().getBoundingBox();
        assertTrue(box.contains(new GeoPoint(48.2767, 16.3336)) && box.contains(new GeoPoint(48.2566, 16.3672)));
    }

    @Test
    public void myRoutesShowsTheEmptyFavouritesAfterTheLastFavouriteIsRemoved() throws Exception {
        logIn();
        ActivityController<MainActivity> controller = start(MainActivity.class, new Intent());
        ViewPager pager = myRoutes(controller);
        assertTrue(App.waitFor(() -> pager.getChildCount() == 2, 8000));
        page(pager, 1).performItemClick(page(pager, 1).getChildAt(0), 0, 0);
        RouteFragment route = showRoute(next(controller.get()));
        // The newest controller is the route screen's; it is kept so that the finally block can
        // stop it and later resume it.
        ActivityController<?> routeScreen = started.get(started.size() - 1);
        // the server toggles the favourite, and the menu offers the other item
        assertTrue(shown(menu(route), IdRes.tsi_favorites_remove) && !shown(menu(route), IdRes.tsi_favorites_add));
        menu(route).performIdentifierAction(IdRes.tsi_favorites_remove, 0);
        assertTrue(App.waitFor(() -> findText(route.getView(), app.getString(StringRes.tsi_favorite_removed)) != null, 5000));

        // The finally block puts the server's favourite back even if an assertion fails, since the
        // server's state outlives the test.
        try {
            assertTrue(shown(menu(route), IdRes.tsi_favorites_add) && !shown(menu(route), IdRes.tsi_favorites_remove));
            controller.pause().stop().restart().resume();
            // After the restart, the favourites page shows its empty header while the only grid
            // left lists both of the user's routes.
            assertTrue(App.waitFor(() -> pager.findViewById(IdRes.emptyHeader) != null, 5000));
            assertEquals(Arrays.asList("Kahlenberg hike", "Danube Island ride"), titles(App.find(pager, GridView.class)));
        } finally {
            // the server's favourites as they were, added on the route's detail page
            routeScreen.pause().stop();
            // The favourite is added again from the detail screen, reached through the route's
            // detail menu item.
            menu(route).performIdentifierAction(IdRes.detail, 0);
            ActivityController<GenericActivity> details = start(GenericActivity.class, next(route.getActivity()));
            Menu detailMenu = shadowOf(details.get()).getOptionsMenu();
            assertTrue(App.waitFor(() -> detailMenu.findItem(IdRes.tsi_favorites_add).isVisible(), 5000));
            detailMenu.performIdentifierAction(IdRes.tsi_favorites_add, 0);
            String added = app.getString(StringRes.tsi_favorite_added);
            assertTrue(App.waitFor(() -> findText(details.get().getWindow().getDecorView(), added) != null, 5000));
            // back on the route screen, which offers to remove it
            details.pause().stop().destroy();
            // Removed from started because it was destroyed here; otherwise close would destroy it
            // again.
            started.remove(details);
            // Resuming the route screen after the change made on the detail screen must switch its
            // menu back to remove.
            routeScreen.restart().resume();
            assertTrue(shown(menu(route), IdRes.tsi_favorites_remove) && !shown(menu(route), IdRes.tsi_favorites_add));
        }
    }

    @Test
    public void routeScreenDrawsTheRouteAndItsProfileAndTheProfileMovesTheMarker() throws Exception {
        RouteFragment fragment = openRoute("101");
        Route route = RouteFragment.getRoute(fragment);
        assertEquals("Kahlenberg hike", ((Toolbar) fragment.getView().findViewById(IdRes.main_toolbar)).getTitle());
        List<GeoPoint> markers = new ArrayList<>();
        boolean line = false;
        // Scans the map's overlays: at least one RouteOverlay must draw the line, and every
        // MarkerOverlay except the elevation marker counts as a route marker.
        for (Overlay overlay : fragment.getMapView().getOverlays()) {
            line |= overlay instanceof RouteOverlay;
            if (overlay instanceof MarkerOverlay && overlay != RouteFragment.getElevationMarkerOverlay(fragment)) {
                markers.add((GeoPoint) field(overlay, MarkerOverlay.class, "mLocation"));
            }
        }
        assertTrue(line);
        GeoPoint start = new GeoPoint(route.getVertexAt(0).getLatitude(), route.getVertexAt(0).getLongitude());
        GeoPoint end = new GeoPoint(48.2767, 16.3336);
        // The route markers come in overlay order: the end first, then the start.
        assertEquals(Arrays.asList(end, start), markers);
        BoundingBoxE6 box = fragment.getMapView().getBoundingBox();
        assertTrue(box.contains(start) && box.contains(end));
        assertEquals(Arrays.asList("1", "2", "3", "km", "2", "3", "4", "hm"), axes(fragment));

        // touching the profile moves the marker along the route; a drag past either end stops at that end
        ElevationProfileView view = RouteFragment.getElevationProfileView(fragment);
        assertEquals(start, marker(fragment));
        // A touch at half the width, 10 px from the top, moves the marker to a latitude between
        // the start and the end.
        touch(view, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, 10);
        App.settle(500);
        GeoPoint middle = marker(fragment);
        assertTrue(middle.getLatitude() > start.getLatitude() && middle.getLatitude() < end.getLatitude());
        // A drag 50 px past the right edge puts the marker on the end; a drag to -50 px puts it
        // back on the start.
        touch(view, MotionEvent.ACTION_MOVE, view.getWidth() + 50f, 10);
        assertEquals(end, marker(fragment));
        touch(view, MotionEvent.ACTION_MOVE, -50f, 10);
        assertEquals(start, marker(fragment));

        // opened again it comes from the cache, now in feet
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_disunit", "feet").commit();
        // The same route opened again with the unit in feet must still get a profile; its labels
        // become miles and feet.
        RouteFragment again = openRoute("101");
        assertNotNull(profile(again));
        assertEquals(Arrays.asList("1", "mi", "500", "1000", "1500", "ft"), axes(again));
    }

    @Test
    public void routeScreenFollowsTheUserAlongTheRoute() throws Exception {
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        Sensor gravity = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor compass = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        // Both sensors are registered before the route screen opens.
        sensors.addSensor(gravity);
        sensors.addSensor(compass);
        RouteFragment fragment = openRoute("101");
        MapControls controls = fragment.getView().findViewById(IdRes.map_controls);
        controls.getLocateButton().performClick();
        PermissionsRequest request = shadowOf(fragment.getActivity()).getLastRequestedPermission();
        // The locate button asks for the location permission with request code 128. The test then
        // grants the permission and replays the result as granted (0).
        assertEquals(128, request.requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        fragment.getActivity().onRequestPermissionsResult(128, request.requestedPermissions, new int[]{0});

        MapView map = fragment.getMapView();
        // A fix close to the route with 10 m accuracy centres the map on it (within 0.001 degrees)
        // and puts the user at progress[4] on the profile.
        fix(48.2715, 16.3400, 10);
        App.frames(fragment.getActivity(), 1000);
        IGeoPoint centre = map.getMapCenter();
        assertEquals(48.2715, centre.getLatitude(), 0.001);
        assertEquals(16.3400, centre.getLongitude(), 0.001);
        double[] progress = ElevationProfileView.getElevationData(RouteFragment.getElevationProfileView(fragment)).getProgress();
        assertEquals(progress[4], userOnProfile(fragment), 1e-6);

        // A fix with 80 m accuracy leaves the user's place on the profile unchanged. A fix far
        // from the route, at 48.0, 16.0, sets it to -1.
        fix(48.2741, 16.3365, 80);
        assertEquals(progress[4], userOnProfile(fragment), 1e-6);
        fix(48.0, 16.0, 10);
        assertEquals(-1f, userOnProfile(fragment), 0);

        // a touch on the map ends following; the locate button starts it again, a second press turns the map
        touch(map, MotionEvent.ACTION_DOWN, 10, 10);
        touch(map, MotionEvent.ACTION_UP, 10, 10);
        fix(48.2741, 16.3365, 10);
        App.frames(fragment.getActivity(), 1000);
        // After the touch the map stays on the last followed fix at 48.0, while the user's place
        // on the profile still moves to progress[5].
        assertEquals(48.0, map.getMapCenter().getLatitude(), 0.001);
        assertEquals(progress[5], userOnProfile(fragment), 1e-6);
        controls.getLocateButton().performClick();
        App.frames(fragment.getActivity(), 1000);
        assertEquals(48.2741, map.getMapCenter().getLatitude(), 0.001);
        // The first press only follows again; map rotation turns on with the second press.
        assertFalse(RouteFragment.getUserLocationOverlay(fragment).isRotateMapEnabled());
        controls.getLocateButton().performClick();
        assertTrue(RouteFragment.getUserLocationOverlay(fragment).isRotateMapEnabled());
        App.frames(fragment.getActivity(), 200);
        // lying flat with its top to the west, the device turns the map by 90 degrees
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(gravity).setValues(new float[]{0, 0, 9.81f}).build());
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(compass).setValues(new float[]{20, 0, -40}).build());
        assertEquals(90, map.getMapOrientation(), 0.5);
    }

    @Test
    public void locateWithoutPermissionExplainsOrRefuses() throws Exception {
        RouteFragment fragment = openRoute("102");
        Activity activity = fragment.getActivity();
        // With the rationale flag set, the locate button first shows an explanation. After it is
        // confirmed, the request comes with code 129 instead of 128, and a refusal (-1) ends in a
        // toast.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        ((MapControls) fragment.getView().findViewById(IdRes.map_controls)).getLocateButton().performClick();
        gotIt();
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(129, request.requestCode);
        activity.onRequestPermissionsResult(129, request.requestedPermissions, new int[]{-1});
        assertEquals("Can't center on your location", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void routeScreenSharesTheRoute() throws Exception {
        RouteFragment fragment = openRoute("103");
        Menu menu = menu(fragment);
        assertTrue(shown(menu, IdRes.share) && shown(menu, IdRes.detail));
        // ActivityChooserModel is reached by reflection. The share action keeps its intent in the
        // model for share_history.xml, and that intent must carry the route's href.
        Class<?> model = Class.forName("android.support.v7.widget.ActivityChooserModel");
        Method get = model.getMethod("get", Context.class, String.class);
        get.setAccessible(true);
        Method getIntent = model.getMethod("getIntent");
        getIntent.setAccessible(true);
        Intent share = (Intent) getIntent.invoke(get.invoke(null, fragment.getActivity(), "share_history.xml"));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(RouteFragment.getRoute(fragment).getHref()));
        assertNotNull(MenuItemCompat.getActionProvider(menu.findItem(IdRes.share)));
    }

    @Test
    public void theUsersOwnRouteHasNoFavouriteItems() throws Exception {
        // (logged out, "add" opens the info page with its login: LoginTest)
        logIn();
        RouteFragment own = openRoute("101");
        assertFalse(shown(menu(own), IdRes.tsi_favorites_add) || shown(menu(own), IdRes.tsi_favorites_remove));
    }

    @Test
    public void unknownRouteShowsTheErrorViewAndRetryLoadsAgain() throws Exception {
        // The server knows no route 999, so loading ends in the error view instead of the map.
        RouteFragment fragment = openRoute("999");
        View error = fragment.getView().findViewById(IdRes.errorText);
        assertTrue(error.isShown());
        assertFalse(fragment.getMapView().isShown());
        // Retry hides the error and shows the progress bar at once; since the route still fails,
        // the error view comes back.
        fragment.getView().findViewById(IdRes.retry).performClick();
        assertFalse(error.isShown());
        assertTrue(RouteFragment.getProgressBar(fragment).isShown());
        assertTrue(App.waitFor(error::isShown, 8000));
    }

    @Test
    public void gpxLinkOfTheDetailPageDownloadsWithTheStoragePermission() throws Exception {
        RouteFragment route = openRoute("103");
        menu(route).performIdentifierAction(IdRes.detail, 0);
        FragmentActivity activity = start(GenericActivity.class, next(route.getActivity())).get();
        DetailFragment detail = (DetailFragment) activity.getSupportFragmentManager().findFragmentByTag("genericTag");
        assertTrue(App.waitFor(() -> DetailFragment.getPoi(detail) != null, 5000));
        WebView page = App.find(activity.getWindow().getDecorView(), WebView.class);
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);

        // asked for, then refused
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "native://downloadGPX");
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The storage permission is requested with code 22; the refusal (-1) gives a toast and no
        // download request.
        assertEquals(22, request.requestCode);
        activity.onRequestPermissionsResult(22, request.requestedPermissions, new int[]{-1});
        assertEquals("Can't download gpx", ShadowToast.getTextOfLatestToast());
        assertEquals(0, shadowOf(downloads).getRequestCount());
        // asked for, then granted
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "native://downloadGPX");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Once the permission is granted and the result replayed with the same code, exactly one
        // download is queued for route 103.
        activity.onRequestPermissionsResult(22, request.requestedPermissions, new int[]{0});
        assertEquals(1, shadowOf(downloads).getRequestCount());
        ShadowRequest download = shadowOf(shadowOf(downloads).getRequest(0));
        // The download's URL, its title (the route's name) and a destination under the Download
        // folder named after the remote id all come from the route.
        assertEquals("http://localhost:8089/gpx/routes/103.gpx", download.getUri().toString());
        assertEquals("Prater run", download.getTitle().toString());
        assertTrue(download.getDestination().toString().endsWith("/Download/103.gpx"));
        // already granted
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "native://downloadGPX");
        // With the permission already held, the link queues a second download without asking.
        assertEquals(2, shadowOf(downloads).getRequestCount());
        // explained first where the system asks for it
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "native://downloadGPX");
        gotIt();
        assertEquals(23, shadowOf(activity).getLastRequestedPermission().requestCode);
    }
}
