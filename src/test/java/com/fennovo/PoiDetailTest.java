/*
 * Robolectric tests of the POI detail screen. Each test starts MainActivity, gets the detail
 * fragment launched inside GenericActivity (through DetailLauncher, a tapped row or a route's
 * menu), and reads back the HTML that the screen's WebView last loaded. The POI comes from the
 * local test server, from a row saved straight into the POI database, or from a cache entry put in
 * after the screen showed its error view. The helpers detail, page and poi are shared by the
 * tests. The database and cache singletons outlive a single test, so a test that needs the
 * server's answer clears the cache first.
 */
package com.fennovo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennovo.activities.GenericActivity;
import com.fennovo.activities.LoginActivity;
import com.fennovo.activities.MainActivity;
import com.fennovo.activities.RouteActivity;
import com.fennovo.fragments.DetailFragment;
import com.fennovo.model.PointOfInterest;
import com.fennovo.views.FennovoMapView;

import org.json.JSONObject;

import java.lang.reflect.Method;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.osmdroid.views.overlay.Overlay;

import unnamed.DetailLauncher;
import unnamed.IdRes;
import unnamed.ItemOverlay;
import unnamed.PointOfInterestCache;
import unnamed.PointOfInterestDatabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The detail page of a POI: from the server, the database or the cache, its page, share, links and error view. */
@RunWith(RobolectricTestRunner.class)
public class PoiDetailTest {

    /**
     * Runs once before the class's tests, so every request the screens make has a server to answer
     * it.
     */
    @BeforeClass
    public static void server() throws Exception {
        App.startServer();
    }

    /** Opens the detail page as the app's launcher does for a resource and remote id, and waits for its page. */
    static GenericActivity detail(String remoteId, boolean page) throws Exception {
        // The launcher is given the main screen and the app's own settings and request manager, as
        // the app passes them.
        MainActivity main = PoiListTest.start(MainActivity.class, null);
        FennovoApplication app = (FennovoApplication) main.getApplication();
        DetailLauncher.startDetail("wlanmap", remoteId, null, app.getSettings(), main, app.getRequestManager(), "Nearby");
        // Robolectric only records a started activity, so the intent is taken from the shadow and
        // started by hand below.
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The launcher must choose the detail fragment for GenericActivity to host.
        assertEquals(DetailFragment.class.getCanonicalName(), intent.getStringExtra("fragment_class"));
        GenericActivity detail = PoiListTest.start(GenericActivity.class, intent);
        // With page false the caller expects an error instead, so there is no wait. Otherwise the
        // page arrives only after the request answers, so it is polled for up to 10000 ms.
        if (page) assertTrue(App.waitFor(() -> page(detail) != null, 10000));
        return detail;
    }

    static String page(Activity detail) {
        WebView web = App.find(detail.getWindow().getDecorView(), WebView.class);
        // Gives the HTML last handed to loadDataWithBaseURL, or null while nothing has been
        // loaded. That null is how callers tell "no page yet" from a page.
        return shadowOf(web).getLastLoadDataWithBaseURL() == null ? null : shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    static PointOfInterest poi(String remoteId, String title, String content) throws Exception {
        PointOfInterest poi = new PointOfInterest();
        // org.json accepts the single-quoted JSON. remoteId, title and content are pasted in
        // unescaped, so they must not contain a single quote.
        PointOfInterest.fillFromJson(poi, new JSONObject("{'id':9,'remoteid':'" + remoteId + "','resource':'wlanmap',"
                + "'lat':47.07,'lng':15.44,'title':{'en':'" + title + "'},'subtitle':{'en':null},'subsubtitle':{'en':'Park'},"
                + "'thumbnail':'','content':{'en':'" + content + "'},'index':{'category':'park'}}"));
        return poi;
    }

    @Test
    public void detailFromServerShowsItsPageTitleShareAndLinks() throws Exception {
        // An earlier test may have cached w2, and a cached copy would hide whether the server's
        // answer is shown.
        PointOfInterestCache.getInstance(RuntimeEnvironment.getApplication()).clear();
        GenericActivity detail = detail("w2", true);
        String page = page(detail);
        assertTrue(page, page.contains("<h1>Stephansplatz</h1>"));
        assertTrue(page, page.contains("<p>Open city hotspot around the cathedral.</p>"));
        // A hotspot page opens its body with this top margin. The route page in the last test has
        // a plain body.
        assertTrue(page, page.contains("<body style='margin-top : 238px'>"));
        assertEquals("Stephansplatz", detail.getSupportActionBar().getTitle());
        // Opening a detail page writes its resource and remote id into the history table.
        assertTrue(PoiListTest.history().contains("wlanmap/w2"));

        WebView web = App.find(detail.getWindow().getDecorView(), WebView.class);
        // The share item is checked only after the page-load callbacks, which Robolectric does not
        // run by itself.
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        assertTrue(shadowOf(detail).getOptionsMenu().findItem(IdRes.share).isVisible());
        // The share text joins the server's base URL with the resource and the remote id.
        assertEquals("Found with Hotspot Map: http://localhost:8089/wlanmap/w2", shareIntent().getStringExtra(Intent.EXTRA_TEXT));

        // a link to another page opens outside
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://localhost:8089/about"));
        // Returning true keeps the WebView where it is; the link goes out as an ACTION_VIEW intent
        // instead.
        Intent view = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://localhost:8089/about", view.getDataString());
    }

    /** The intent that the share action hands to the chosen app (appcompat keeps it in its chooser model). */
    static Intent shareIntent() throws Exception {
        // The chooser model is not public API, so it is found by name and its methods are made
        // accessible.
        Class<?> model = Class.forName("android.support.v7.widget.ActivityChooserModel");
        Method get = model.getDeclaredMethod("get", Context.class, String.class);
        Method intent = model.getDeclaredMethod("getIntent");
        get.setAccessible(true);
        intent.setAccessible(true);
        // get is static, hence the null receiver. "share_history.xml" picks the model of that
        // history file, the one whose intent the share action set.
        return (Intent) intent.invoke(get.invoke(null, RuntimeEnvironment.getApplication(), "share_history.xml"));
    }

    /** A point whose subsubtitle and content come as empty objects parses, with its title and no content. */
    @Test
    public void pointWithEmptyTextObjectsParses() throws Exception {
        // Here subsubtitle and content are {} rather than objects with an English text.
        PointOfInterest poi = new PointOfInterest();
        PointOfInterest.fillFromJson(poi, new JSONObject("{'id':9,'remoteid':'w92','resource':'wlanmap','lat':47.07,'lng':15.44,"
                + "'title':{'en':'Volksgarten'},'subtitle':{'en':null},'subsubtitle':{},'thumbnail':'','content':{},'index':{'category':'park'}}"));
        assertTrue(poi.hasTitle());
        // An empty content object counts as no content.
        assertFalse(poi.hasContent());
    }

    @Test
    public void detailFromTheDatabaseWhenTheServerHasNone() throws Exception {
        // Saved straight into the database, so w90 can be shown without any server answer.
        poi("w90", "Stadtpark", "Hotspot by the pond.")
                .saveToDatabase(PointOfInterestDatabase.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase());
        String page = page(detail("w90", true));
        assertTrue(page, page.contains("<h1>Stadtpark</h1>") && page.contains("Hotspot by the pond."));
    }

    @Test
    public void errorViewRetriesAndBindsFromTheCache() throws Exception {
        // page is false: for w91 the request fails and the error view comes up, not a page.
        GenericActivity detail = detail("w91", false);
        assertTrue(App.waitFor(() -> detail.findViewById(IdRes.retry) != null, 10000));
        TextView text = detail.findViewById(IdRes.errorText);
        // The error text is the app's tsi_error string.
        assertEquals(detail.getString(unnamed.StringRes.tsi_error), text.getText().toString());
        // No page was loaded alongside the error.
        assertNull(page(detail));

        // The cache is filled only now, so the first load could not have found w91 there. The
        // retry below must read it back from the cache.
        PointOfInterestCache.getInstance(detail).putPointOfInterest(poi("w91", "Burggarten", "Hotspot at the palm house."));
        detail.findViewById(IdRes.retry).performClick();
        assertTrue(App.waitFor(() -> page(detail) != null, 5000));
        assertTrue(page(detail).contains("<h1>Burggarten</h1>"));
        // Once the page is bound, the error text is no longer on screen.
        assertFalse(text.isShown());
    }

    @Test
    public void aRoutePoiOnTheMapOpensItsImageDialog() throws Exception {
        // Location is granted, so the Nearby list can show the route to tap.
        MainActivity main = PoiListTest.main(true);
        // the route's POIs come with the account's route request: log in first
        View login = App.find(main.findViewById(IdRes.left_drawer), "Log in");
        while (!login.hasOnClickListeners()) login = (View) login.getParent();
        // The "Log in" text itself has no click listener, so the walk above climbs to the nearest
        // parent that has one, the row the user taps.
        login.performClick();
        Activity loginScreen = PoiListTest.start(LoginActivity.class, shadowOf(main).getNextStartedActivity());
        ((EditText) loginScreen.findViewById(IdRes.username)).setText("anna@example.org");
        ((EditText) loginScreen.findViewById(IdRes.password)).setText("secret");
        loginScreen.findViewById(IdRes.login).performClick();
        // The login screen finishes once the login succeeds; the route's data needs that session.
        assertTrue(App.waitFor(loginScreen::isFinishing, 10000));

        // Waits for at least three titled rows before tapping the route's row.
        ListView list = PoiListTest.waitForRows(PoiListTest.open(main, "Nearby").getView(), 3);
        PoiListTest.tapRow(list, "Prater run");
        RouteActivity route = PoiListTest.start(RouteActivity.class, shadowOf(main).getNextStartedActivity());
        FennovoMapView map = App.find(route.getWindow().getDecorView(), FennovoMapView.class);
        ItemOverlay<?> pois = null;
        // If several ItemOverlays were added, the last one found is kept.
        for (Overlay overlay : map.getOverlays()) if (overlay instanceof ItemOverlay) pois = (ItemOverlay<?>) overlay;
        // A final copy of the overlay, so the lambdas below can use it.
        ItemOverlay<?> poiOverlay = pois;
        // Drawing frames lets the map run its work. The route must bring exactly one POI onto this
        // overlay.
        assertTrue(App.waitFor(() -> { App.frames(route, 100); return poiOverlay.size() == 1; }, 10000));

        // the user moves the map to the hotspot's marker and taps it
        map.getController().setCenter(poiOverlay.getItem(0).getPoint());
        // Frames let the map apply the new centre before the touch.
        App.frames(route, 300);
        long down = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a tap 10 px above the centre of
        // the map.
        map.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, map.getWidth() / 2, map.getHeight() / 2 - 10, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, map.getWidth() / 2, map.getHeight() / 2 - 10, 0));
        App.frames(route, 500);
        // The tap must have opened a dialog, the latest one Robolectric saw.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Prater Main Avenue", ((TextView) dialog.findViewById(IdRes.description)).getText().toString());
        ImageView image = (ImageView) dialog.findViewById(IdRes.image);
        // The image is loaded after the dialog shows, so frames are drawn until it has a drawable,
        // for up to 8000 ms.
        assertTrue(App.waitFor(() -> { App.frames(route, 100); return image.getDrawable() != null; }, 8000));
        // The image's grandparent is the dialog's content view, and a click on it must close the
        // dialog.
        View content = (View) image.getParent().getParent();
        content.performClick();
        // Gives the dismissal time to take effect before isShowing is checked.
        App.settle(300);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void routeDetailsFromTheRouteScreen() throws Exception {
        MainActivity main = PoiListTest.main(true);
        ListView list = PoiListTest.waitForRows(PoiListTest.open(main, "Nearby").getView(), 3);
        PoiListTest.tapRow(list, "Prater run");
        RouteActivity route = PoiListTest.start(RouteActivity.class, shadowOf(main).getNextStartedActivity());
        // Frames let the route screen load before its menu is used.
        App.frames(route, 1000);
        // The route screen's detail item starts GenericActivity with the route's page.
        shadowOf(route).clickMenuItem(IdRes.detail);
        GenericActivity detail = PoiListTest.start(GenericActivity.class, shadowOf(route).getNextStartedActivity());
        assertTrue(App.waitFor(() -> page(detail) != null, 10000));
        String page = page(detail);
        // The route page shows the length and climb in US units, and its body has no top margin,
        // unlike a hotspot's page.
        assertTrue(page, page.contains("<h1>Prater run</h1>") && page.contains("3.91mi - 20ft △") && page.contains("<body>"));
    }
}
