/*
 * Sets up the app-wide services once per process in a fixed order inside onCreate. The crash
 * handler is installed first. The image loader and request executor follow, and settings come
 * before the Facebook and session steps that read them. The session step queues a user request on
 * the request executor, so initRequestQueue must run before initUserSession. Activities reach the
 * shared executor, settings and startup task list through the getters, and onTrimMemory empties
 * the image, point-of-interest and route caches once the UI is hidden.
 */
package com.fennovo;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.os.UserManager;
import android.preference.PreferenceManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.facebook.FacebookSdk;
import com.fennovo.activities.MainActivity;
import com.fennovo.outdoorish.model.User;
import com.fennovo.settings.FennovoSettings;
import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.Bootstrap;
import unnamed.AppInitializer;
import unnamed.ConfigBuilder;
import unnamed.Logger;
import unnamed.Options;
import unnamed.OptionsBuilder;
import unnamed.CrashReporter;
import unnamed.ImageCacheAdapter;
import unnamed.UserLoginListener;
import unnamed.UserLoginErrorListener;
import unnamed.StringResponseListener;
import unnamed.UserLogoutErrorListener;
import unnamed.BitmapLoader;
import unnamed.PointOfInterestCache;
import unnamed.RouteDiskCache;
import unnamed.RouteCache;
import unnamed.SessionManager;
import unnamed.LocalRequestQueue;
import unnamed.RefreshTokenRequest;
import unnamed.UserRequest;
import unnamed.TaskQueue;
import unnamed.Analytics;
import unnamed.GpxDownloader;
import unnamed.GpxActionHandler;
import unnamed.ErrorReporter;
import unnamed.RequestExecutor;
import unnamed.Tracking;
import unnamed.Tracker;

public class FennovoApplication extends Application {

    private FennovoSettings settings;
    private RequestExecutor requestManager;
    private List<GpxActionHandler> startupTasks;

    @Override
    public void onCreate() {
        super.onCreate();
        Bootstrap.init(getApplicationContext());
        AppInitializer.init(this);
        // Running first means any uncaught exception thrown by the later init steps goes through
        // the CrashReporter installed here.
        initCrashReporting();
        initUserManager();
        initNoOp();
        initImageLoader();
        // Builds requestManager, which initUserSession and refreshOutdoorishToken add requests to,
        // so this call has to stay ahead of them.
        initRequestQueue();
        initSettings();
        enableTracking();
        initFacebookSdk();
        initUserSession();
        initStartupTasks();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void initUserManager() {
        // The reflective call only runs on API 18 and above. A failed lookup or invoke is reported
        // rather than thrown, so startup carries on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            try {
                // calls UserManager.get(Context) through reflection with the application context
                Class userManagerClass = UserManager.class;
                Method getUserManagerMethod = userManagerClass.getDeclaredMethod("get", Context.class);
                // The target is static, so the receiver passed to invoke is null.
                getUserManagerMethod.invoke(null, this);
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        }
    }

    private void initCrashReporting() {
        Options options = new OptionsBuilder()
                .setFlag(false)
                .build();

        Tracking.init(this, new ConfigBuilder()
                .setOptions(options)
                .build(), new Tracker());

        // Records the process heap limit and both memory classes as Logger values.
        Logger.setValue("maxMemory", Runtime.getRuntime().maxMemory());
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        Logger.setValue("memoryClass", manager.getMemoryClass());
        Logger.setValue("largeMemoryClass", manager.getLargeMemoryClass());

        Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // The handler that was the default before is handed to CrashReporter, and the wrapper then
        // replaces it process-wide.
        Thread.UncaughtExceptionHandler crashReporter = new CrashReporter(this, defaultHandler);
        Thread.setDefaultUncaughtExceptionHandler(crashReporter);
    }

    private void initNoOp() {

    }

    private void initImageLoader() {
        BitmapLoader bitmapLoader = BitmapLoader.getInstance(this);
        // Picasso is given this adapter over the shared BitmapLoader as its memory cache.
        ImageCacheAdapter imageCacheAdapter = new ImageCacheAdapter(this, bitmapLoader);

        Picasso imageLoader = new Picasso.Builder(this)
                .memoryCache(imageCacheAdapter)
                .build();

        try {
            // Picasso throws IllegalStateException when a singleton was already set. It is
            // reported here so startup continues with the existing instance.
            Picasso.setSingletonInstance(imageLoader);
        } catch (IllegalStateException e) {
            ErrorReporter.report(e);
        }
    }

    private void initRequestQueue() {
        HurlStack volleyStack = new HurlStack();
        RequestQueue requestQueue = Volley.newRequestQueue(this, volleyStack);

        // Gives the local queue twice the core count with a floor of 4. For example, 1 or 2 cores
        // give 4 threads and 8 cores give 16.
        int poolSize = getThreadPoolSize();
        LocalRequestQueue localRequestQueue = new LocalRequestQueue(poolSize);
        localRequestQueue.start();

        // The task queue gets a Gson that only serialises fields marked with @Expose.
        TaskQueue taskQueue = TaskQueue.create(this, new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create());

        // Volley network traffic, the local pool and the persistent task queue are all reached
        // through this one executor.
        requestManager = new RequestExecutor(requestQueue, localRequestQueue, taskQueue);
    }

    private int getThreadPoolSize() {
        int cores = Runtime.getRuntime().availableProcessors();
        return Math.max(4, cores * 2);
    }

    private void initSettings() {
        settings = FennovoSettings.getInstance(this);
    }

    private void enableTracking() {
        Analytics.dispatchEnabled(true);
    }

    private void initFacebookSdk() {
        if (settings.getLogin().isFacebookLoginEnabled()) {
            FacebookSdk.sdkInitialize(getApplicationContext());
        }
    }

    private void initUserSession() {
        SessionManager userSession = new SessionManager(this, settings);

        // Runs only for a stored session when the Fennovo login is enabled in settings; otherwise
        // no user request is sent.
        if (userSession.isLoggedIn() && settings.getLogin().isFennovoLoginEnabled()) {

            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            // The elapsed-realtime timestamp is taken before the request is queued and handed to
            // the login listener. Being monotonic since boot, it is unaffected by wall-clock
            // changes.
            long now = SystemClock.elapsedRealtime();

            User user = userSession.getUser();
            // Identity is attached to Logger and the Analytics "&uid" field only when a cached
            // user exists. The refresh request below is queued either way.
            if (user != null) {
                Logger.setUsername(user.getUsername());
                Logger.setDisplayName(user.getDisplayname());
                Analytics.dispatchField("&uid", user.getId());
            }
            // The cached user is invalidated before the fresh user request is queued.
            userSession.invalidateUserCache(requestManager);

            UserLoginListener loginListener = new UserLoginListener(this, userSession, now);
            UserLoginErrorListener errorListener = new UserLoginErrorListener(this, userSession);
            UserRequest userRequest = new UserRequest(settings, loginListener, errorListener, this, sharedPreferences);
            // Low priority lets Volley dispatch other pending requests ahead of this background
            // refresh.
            userRequest.setPriority(Request.Priority.LOW);

            requestManager.add(userRequest);
        }
    }

    /**
     * A static entry point that lets other classes trigger the private refresh on a given
     * application instance.
     */
    public static void refreshOutdoorishToken(FennovoApplication application, SessionManager session) {
        application.refreshOutdoorishToken(session);
    }

    private void refreshOutdoorishToken(SessionManager session) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        StringResponseListener refreshListener = new StringResponseListener(this);
        UserLogoutErrorListener errorListener = new UserLogoutErrorListener(this, session);
        RefreshTokenRequest refreshTokenRequest = RefreshTokenRequest.fromPreferences(refreshListener, errorListener, getResources(), settings.getOutdoorish(), sharedPreferences);

        // A null request means the stored login could not produce a refresh request. The reason is
        // "Empty Token" when "outdoorish_login" is absent or empty, otherwise "Invalid Token", and
        // the user is logged out instead of retried.
        if (refreshTokenRequest == null) {
            String reason = sharedPreferences.getString("outdoorish_login", "").isEmpty() ? "Empty Token" : "Invalid Token";
            ErrorReporter.report(new Exception("Tried to refresh token with invalid access_token Reason: " + reason));
            Logger.log("Logging out user because refresh token is invalid");
            session.logout();
        } else {
            refreshTokenRequest.setPriority(Request.Priority.LOW);
            requestManager.add(refreshTokenRequest);
        }
    }

    private void initStartupTasks() {
        startupTasks = new ArrayList<>();
        // The list holds a single GpxDownloader.
        startupTasks.add(new GpxDownloader(settings, this));
    }

    public RequestExecutor getRequestManager() {
        return requestManager;
    }

    public FennovoSettings getSettings() {
        return settings;
    }

    public List<GpxActionHandler> getStartupTasks() {
        // Returns a read-only view, so callers cannot add or remove tasks.
        return Collections.unmodifiableList(startupTasks);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Trim memory only once the UI is hidden
        if (level >= TRIM_MEMORY_UI_HIDDEN) {
            // manually clear all caches
            BitmapLoader.getInstance(this).clearCache();
            // The point-of-interest cache, the route cache and the on-disk route cache are emptied
            // as well.
            PointOfInterestCache.getInstance(this).clear();
            RouteCache.getInstance(this).clear();
            RouteDiskCache.getInstance(this).clear();
        }
    }

    /**
     * Callers that open the main screen go through this method rather than naming MainActivity
     * themselves.
     */
    public Class getMainActivityClass() {
        return MainActivity.class;
    }
}
