/*
 * Robolectric tests of the sign-in flows, run against the shared LocalServer that the @BeforeClass
 * method starts. Each test gets a fresh application, builds the main screen, reaches the login
 * screen through the header's login row and drives it with clicks, typed text and recorded
 * activity intents. The session is checked through a new SessionManager and through the stored
 * preferences. Waits use App.waitFor in real time while server answers arrive, and waitDrawing
 * where the header's images also need the main clock to move.
 */
package com.fennovo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.TransitionDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.fennovo.activities.GenericActivity;
import com.fennovo.activities.LoginActivity;
import com.fennovo.activities.MainActivity;
import com.fennovo.fragments.UrlViewFragment;
import com.fennovo.outdoorish.tape.ConfirmMailTask;
import com.fennovo.outdoorish.tape.OutdoorishRequestQueueService;
import com.fennovo.settings.Outdoorish;
import com.fennovo.views.LoggedInHeaderView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

import unnamed.CircleDrawable;
import unnamed.ConfirmMailRequest;
import unnamed.DesCipher;
import unnamed.IdRes;
import unnamed.RequestExecutor;
import unnamed.SessionManager;

/** Password and Facebook login, the session at start, logout, the header and its confirm-mail prompt. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Fetched per test, since each test runs with a new application object.
     */
    private FennovoApplication app;
    private SharedPreferences prefs;

    @BeforeClass
    public static void server() throws Exception {
        App.startServer();
    }

    @Before
    public void setUp() {
        app = (FennovoApplication) RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    /**
     * Unlike App.find, this matches text that merely contains the given string, and only views
     * that are actually shown, so hidden views with the same text are skipped.
     */
    private static TextView shown(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text) && v.isShown()) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = shown(((ViewGroup) v).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }

    /** Waits while the app's clock runs too, so that frames are drawn and delayed work comes due. */
    private static boolean waitDrawing(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // Each check first advances the main looper's clock by 20 ms, so work delayed on the main
        // looper comes due; the limit is still 10 s of real time.
        return App.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.call();
        }, 10000);
    }

    private static LoggedInHeaderView header(Activity main) {
        // Finds the shown "Log in" text and climbs its parents to the header, so it works only
        // while logged out, when that row is visible.
        View v = shown(main.getWindow().getDecorView(), "Log in");
        while (!(v instanceof LoggedInHeaderView)) v = (View) v.getParent();
        return (LoggedInHeaderView) v;
    }

    private boolean loggedIn() {
        // A new SessionManager per call, so each check reads the current settings.
        return new SessionManager(app, app.getSettings()).isLoggedIn();
    }

    private static MainActivity main() throws Exception {
        // setup() runs the activity through create, start and resume; the short settle then lets
        // its first posted work run.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        App.settle(300);
        return main;
    }

    /** The login screen as the header's login row opens it. */
    private static Activity openLogin(MainActivity main) {
        header(main).findViewById(IdRes.login).performClick();
        // Under Robolectric the click only records the intent, so the login activity is built here
        // from that same intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private static void type(Activity login, String user, String password) {
        ((EditText) login.findViewById(IdRes.username)).setText(user);
        ((EditText) login.findViewById(IdRes.password)).setText(password);
    }

    /** Logs anna in through the header's login screen; returns the header. */
    private static LoggedInHeaderView logIn(MainActivity main) throws Exception {
        // The header is looked up before logging in, because afterwards the login row is gone and
        // header() could no longer find it.
        LoggedInHeaderView header = header(main);
        final Activity login = openLogin(main);
        type(login, "anna@example.org", "secret");
        login.findViewById(IdRes.login).performClick();
        // The login screen finishes itself once the server's answer is handled; 10 s of real time
        // allows for the local server's reply.
        assertTrue(App.waitFor(login::isFinishing, 10000));
        return header;
    }

    @Test
    public void passwordLoginStoresTheTokenAndShowsTheUserInTheHeader() throws Exception {
        final LoggedInHeaderView header = logIn(main());
        // The stored login is encrypted; decrypting it with the app's key gives the token's JSON,
        // which must hold a non-empty access token.
        JSONObject token = new JSONObject(new DesCipher().decrypt("YOUR_CIPHER_KEY", prefs.getString("outdoorish_login", null)));
        assertFalse(token.getString("access_token").isEmpty());
        assertTrue(loggedIn());
        // the user's first route with its tracked metadata (server data: max speed 1.92, 319 m up)
        com.fennovo.outdoorish.model.TrackedMetadata tracked = new SessionManager(app, app.getSettings()).getUser()
                .getRoutes().get(0).getMetadata().getTracked_metadata();
        assertEquals(1.92, tracked.getMaxspeed(), 1e-9);
        assertEquals(319, tracked.getAltitudeup(), 1e-9);
        assertEquals("Anna Berger", ((TextView) header.findViewById(IdRes.username)).getText().toString());
        assertEquals(View.GONE, header.findViewById(IdRes.login).getVisibility());
        // a login screen opened while logged in closes at once
        Intent again = new Intent().putExtra("fragment_class", com.fennovo.fragments.LoginFragment.class.getCanonicalName());
        assertTrue(Robolectric.buildActivity(LoginActivity.class, again).setup().get().isFinishing());
        // avatar and route background arrive from the server
        assertTrue(waitDrawing(() -> header.findViewById(IdRes.protection).getVisibility() == View.VISIBLE));
        assertNotNull(((ImageView) header.findViewById(IdRes.background)).getDrawable());
        final ImageView avatar = (ImageView) header.findViewById(IdRes.avatar);
        // The avatar may be set directly or through a cross-fade whose layer 1 is the image faded
        // in; either way it must end up a CircleDrawable.
        assertTrue(waitDrawing(() -> avatar.getDrawable() instanceof CircleDrawable || avatar.getDrawable() instanceof TransitionDrawable
                && ((TransitionDrawable) avatar.getDrawable()).getDrawable(1) instanceof CircleDrawable));
    }

    @Test
    public void loginErrorsShowTheirNotice() throws Exception {
        final Activity login = openLogin(main());
        type(login, "anna@example.org", "wrong");
        login.findViewById(IdRes.login).performClick();
        // Disabled right after the click while the request is under way, and enabled again once
        // the error notice shows.
        assertFalse(login.findViewById(IdRes.login).isEnabled());
        assertTrue(App.waitFor(() -> shown(login.getWindow().getDecorView(), "E-mail or password is wrong.") != null, 10000));
        assertTrue(login.findViewById(IdRes.login).isEnabled());
        assertFalse(login.isFinishing());
        assertNull(prefs.getString("outdoorish_login", null));

        // no server: the Enter key in the password field submits, and the notice says so
        Outdoorish outdoorish = app.getSettings().getOutdoorish();
        // Points the app at a local port where nothing listens by writing the private server
        // field; the finally block puts the old value back.
        Field server = Outdoorish.class.getDeclaredField("server");
        server.setAccessible(true);
        Object was = server.get(outdoorish);
        server.set(outdoorish, "http://localhost:1");
        try {
            type(login, "anna@example.org", "secret");
            ((EditText) login.findViewById(IdRes.password)).onEditorAction(EditorInfo.IME_NULL);
            String noConnection = app.getString(unnamed.StringRes.no_connection);
            assertTrue(App.waitFor(() -> shown(login.getWindow().getDecorView(), noConnection) != null, 10000));
        } finally {
            server.set(outdoorish, was);
        }
        assertFalse(loggedIn());
    }

    @Test
    public void createAccountAndForgotPasswordOpenTheirPages() throws Exception {
        Activity login = openLogin(main());
        login.findViewById(IdRes.createAccount).performClick();
        Intent page = shadowOf(login).getNextStartedActivity();
        assertEquals(GenericActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://localhost:8089/pages/register.html", page.getStringExtra(UrlViewFragment.URL_KEY));
        login.findViewById(IdRes.forgotPassword).performClick();
        page = shadowOf(login).getNextStartedActivity();
        assertEquals("http://localhost:8089/pages/forgot-password.html", page.getStringExtra(UrlViewFragment.URL_KEY));
        GenericActivity web = Robolectric.buildActivity(GenericActivity.class, page).setup().get();
        assertTrue(web.getSupportFragmentManager().findFragmentByTag("genericTag") instanceof UrlViewFragment);
    }

    /** Logs the stand-in Facebook account in with the login screen's Facebook button; returns the header. */
    private static LoggedInHeaderView logInWithFacebook(MainActivity main) throws Exception {
        LoggedInHeaderView header = header(main);
        final Activity login = openLogin(main);
        shown(login.getWindow().getDecorView(), "Log in with Facebook").performClick();
        // The progress view shows at once after the click, before any answer has come back.
        assertEquals(View.VISIBLE, login.findViewById(IdRes.progress).getVisibility());
        assertTrue(App.waitFor(login::isFinishing, 10000));
        return header;
    }

    @Test
    public void facebookLoginClosesTheLoginScreenAndShowsTheUserInTheHeader() throws Exception {
        LoggedInHeaderView header = logInWithFacebook(main());
        assertTrue(loggedIn());
        assertEquals("facebook_100001", ((TextView) header.findViewById(IdRes.username)).getText().toString());
        assertEquals(View.GONE, header.findViewById(IdRes.login).getVisibility());
    }

    /** The server refuses to register an id twice; the login goes on with the token grant. */
    @Test
    public void facebookLoginOfAnIdAlreadyRegisteredLogsIn() throws Exception {
        MainActivity main = main();
        logInWithFacebook(main);
        // Logs out directly through SessionManager, so the second login meets an id the server has
        // already registered.
        new SessionManager(app, app.getSettings()).logout();
        App.settle(100);
        assertFalse(loggedIn());
        logInWithFacebook(main);
        assertTrue(loggedIn());
    }

    @Test
    public void theNextStartRefreshesTheSessionAndAnInvalidTokenLogsOut() throws Exception {
        logIn(main());
        // Kept to detect the refresh: the stored token changes when the start-up refresh succeeds.
        final String before = prefs.getString("outdoorish_login", null);
        // an older copy of the user: the server's newer one replaces it
        prefs.edit().putString("pref_user_data", prefs.getString("pref_user_data", null).replace("Anna Berger", "Old name")
                .replaceAll("\"modified\":\"[^\"]*\"", "\"modified\":\"2000-01-01T00:00:00.000Z\"")).commit();
        // Calling onCreate again replays the application's start-up work, as on the next launch,
        // without building a new application.
        app.onCreate();
        assertTrue(App.waitFor(() -> !before.equals(prefs.getString("outdoorish_login", null)), 10000));
        assertEquals("Anna Berger", new SessionManager(app, app.getSettings()).getDisplayName());
        assertTrue(loggedIn());

        // An unreadable token ends the session at start-up, and the cached user data is dropped,
        // which is what the wait below watches for.
        prefs.edit().putString("outdoorish_login", "not a token").commit();
        app.onCreate();
        assertTrue(App.waitFor(() -> !prefs.contains("pref_user_data"), 10000));
        assertFalse(loggedIn());
    }

    @Test
    public void logoutFromTheSettingsScreen() throws Exception {
        MainActivity main = main();
        LoggedInHeaderView header = logIn(main);
        // The drawer row's text has no click listener itself, so the loop climbs to the ancestor
        // that has one.
        View item = shown(main.getWindow().getDecorView(), "Settings");
        while (!item.hasOnClickListeners()) item = (View) item.getParent();
        item.performClick();
        App.settle(300);
        PreferenceFragment settings = (PreferenceFragment) main.getFragmentManager().findFragmentById(IdRes.content_frame);
        Preference login = settings.findPreference("login");
        assertEquals("Logged in as Anna Berger", login.getSummary().toString());
        // Calls the preference's listener directly, as a click on the row would.
        login.getOnPreferenceClickListener().onPreferenceClick(login);
        App.settle(100);
        assertFalse(loggedIn());
        assertFalse(prefs.contains("outdoorish_login"));
        assertEquals("Log in", login.getTitle().toString());
        // The header follows the logout: the login row comes back and the user name is hidden.
        assertEquals(View.VISIBLE, header.findViewById(IdRes.login).getVisibility());
        assertEquals(View.GONE, header.findViewById(IdRes.username).getVisibility());
    }

    @Test
    public void confirmMailPromptQueuesTheTaskThatTheServiceSends() throws Exception {
        LoggedInHeaderView header = logIn(main());
        // The confirm-mail prompt is checked only after the main clock has moved on, so work the
        // header posted with a delay has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        View confirm = header.findViewById(IdRes.confirmMail);
        assertEquals(View.VISIBLE, confirm.getVisibility());
        confirm.performClick();
        App.settle(100);
        // The click both marks the prompt as done in the preferences and queues one task for the
        // request service.
        assertTrue(prefs.getBoolean("pref_already_confirmed", false));
        final RequestExecutor executor = app.getRequestManager();
        assertEquals(1, executor.getTaskQueue().size());
        Intent service = shadowOf(app).getNextStartedService();
        // The started service is only recorded, so it is created and given a start command by hand
        // with start id 1.
        Robolectric.buildService(OutdoorishRequestQueueService.class, service).create().startCommand(0, 1);
        assertTrue(App.waitFor(() -> executor.getTaskQueue().size() == 0, 10000));
    }

    @Test
    public void confirmMailWaitsForTheNetworkAndGivesUpAfterFiveFailures() throws Exception {
        // a token the server does not know: every send fails
        prefs.edit().putString("outdoorish_login", new DesCipher().encrypt("YOUR_CIPHER_KEY", "{\"access_token\":\"stale\"}")).commit();
        final RequestExecutor executor = app.getRequestManager();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the service keeps the task and enables the connectivity receiver
        // instead of sending.
        shadowOf(cm).setActiveNetworkInfo(null);
        executor.add(new ConfirmMailTask());
        Robolectric.buildService(OutdoorishRequestQueueService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        ComponentName receiver = new ComponentName(app, NetworkBroadcastReceiver.class);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager().getComponentEnabledSetting(receiver));
        assertEquals(1, executor.getTaskQueue().size());

        shadowOf(cm).setActiveNetworkInfo(online);
        // An array, so that the anonymous listener can change the count.
        final int[] sent = {0};
        // Counts only finished confirm-mail requests; the queue empties after five of them, so
        // five tries are made before the task is dropped.
        executor.getRequestQueue().addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                // The cast to Object lets the instanceof compile whatever type argument
                // ConfirmMailRequest gives to Request.
                sent[0] += ((Object) request) instanceof ConfirmMailRequest ? 1 : 0;
            }
        });
        // The connectivity broadcast reaches the enabled receiver, which starts the service again;
        // that intent is run by hand with start id 2.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        App.settle(50);
        Intent restart = shadowOf(app).getNextStartedService();
        assertNotNull(restart);
        Robolectric.buildService(OutdoorishRequestQueueService.class, restart).create().startCommand(0, 2);
        assertTrue(App.waitFor(() -> executor.getTaskQueue().size() == 0, 10000));
        assertEquals(5, sent[0]);
        // Once the queue is empty the receiver is disabled again, so later network changes no
        // longer start the service.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager().getComponentEnabledSetting(receiver));
    }

    /** The info page that a logged-out favourite opens (RoutesTest toggles favourites), with its inline login. */
    @Test
    public void favouriteWhenLoggedOutOpensTheInfoPageWithItsLogin() throws Exception {
        main();
        // A deep link to POI 103; DeepLinkActivity forwards it to RouteActivity through a recorded
        // intent.
        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("fennovo://poi/103"));
        Activity deep = Robolectric.buildActivity(com.fennovo.activities.DeepLinkActivity.class, link).setup().get();
        Activity route = Robolectric.buildActivity(com.fennovo.activities.RouteActivity.class, shadowOf(deep).getNextStartedActivity()).setup().get();
        android.view.Menu menu = ((android.support.v7.widget.Toolbar) route.findViewById(IdRes.main_toolbar)).getMenu();
        // The favourites item appears only after the POI has loaded, hence the wait for it to
        // exist and be visible.
        assertTrue(App.waitFor(() -> menu.findItem(IdRes.tsi_favorites_add) != null && menu.findItem(IdRes.tsi_favorites_add).isVisible(), 8000));
        menu.performIdentifierAction(IdRes.tsi_favorites_add, 0);
        Intent info = shadowOf(route).getNextStartedActivity();
        // The standalone flag is false, so the login fragment is shown inside the info page rather
        // than as its own screen.
        assertFalse(info.getBooleanExtra(com.fennovo.fragments.LoginFragment.standaloneKey, true));
        final Activity page = Robolectric.buildActivity(GenericActivity.class, info).setup().get();
        assertTrue(shown(page.getWindow().getDecorView(), app.getString(com.fennovo.R.string.outdoorish_favorite_info)) != null);
        // The page's login fields use the same ids as the login screen, so type() works on it as
        // well.
        type(page, "anna@example.org", "secret");
        page.findViewById(IdRes.login).performClick();
        assertTrue(App.waitFor(page::isFinishing, 10000));
        assertTrue(loggedIn());
    }
}
