package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.facebook.login.LoginManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fennovo.outdoorish.model.TrackedMetadata;
import com.fennovo.outdoorish.model.TrackedMetadataDeserializer;
import com.fennovo.outdoorish.model.User;
import com.fennovo.settings.Outdoorish;
import com.fennovo.settings.FennovoSettings;

import de.greenrobot.event.EventBus;

public class SessionManager {
    /**
     * Logging tag; it is set to null.
     */
    private static final String TAG = null;
    SharedPreferences preferences;
    private Context appContext;
    User user;
    private final FennovoSettings settings;
    private final Outdoorish outdoorish;
    final Gson gson;

    public SessionManager(Context context, FennovoSettings settings) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        appContext = context.getApplicationContext();
        this.settings = settings;
        this.outdoorish = this.settings.getOutdoorish();
        // The quotes around 'Z' make it a literal letter in the format, not a parsed zone offset.
        // TrackedMetadata values go through their own deserializer.
        gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").registerTypeAdapter(TrackedMetadata.class,
                new TrackedMetadataDeserializer()).create();
        // Starts parsing the stored user in the background; getUser parses on its own if it runs
        // first.
        new UserLoaderThread(this).start();
    }

    /**
     * Needs both a non-empty login value and a stored user that parses.
     */
    public boolean isLoggedIn() {
        String login = preferences.getString("outdoorish_login", null);
        return login != null && !login.isEmpty() && getUser() != null;
    }

    /**
     * The user is read before the preferences are cleared so that its display name can still be
     * logged. The in-memory user field is not cleared, but isLoggedIn turns false because the
     * login key is gone.
     */
    public void logout() {
        User u = getUser();
        preferences.edit()
                .remove("outdoorish_login")
                .remove("outdoorish_login_username")
                .remove("pref_user_data")
                .remove("outdoorish_login_displayname").commit();
        LoginManager.getInstance().logOut();
        FlagHolder f = new FlagHolder();
        f.flag = false;
        // Makes the next invalidateIfNeeded call drop the cached response for the current user.
        setInvalidateCache(true);
        EventBus.getDefault().post(f);
        CrashReportLog.setUserId(null);
        CrashReportLog.setUserName(null);
        CrashReportLog.log("Logged out User");
        if (u != null) {
            CrashReportLog.log(u.getDisplayname());
        } else {
            CrashReportLog.log("User was null");
        }
        Analytics.dispatchField("&uid", null);
    }

    /**
     * Falls back to the stored display name when no user can be loaded.
     */
    public String getDisplayName() {
        User u = getUser();
        return (u == null) ? preferences.getString("outdoorish_login_displayname", null) : u.getDisplayname();
    }

    /**
     * Throws when logged out instead of returning false.
     */
    public boolean isFavorite(String remoteId) {
        if (!isLoggedIn()) {
            throw new RuntimeException("You need to be logged in to perform this action");
        }
        User u = getUser();
        return u == null ? false : u.doFavoritesContain(remoteId);
    }

    public boolean isRouteSaved(String remoteId) {
        if (!isLoggedIn()) {
            throw new RuntimeException("You need to be logged in to perform this action");
        }
        User u = getUser();
        return u == null ? false : u.doRoutesContain(remoteId);
    }

    /**
     * Parses lazily under this object's monitor, the same one UserLoaderThread uses. Callers get a
     * new User built from the held one. JSON that parses to null leaves the field null, and null
     * is returned.
     */
    public User getUser() {
        synchronized (this) {
            if (user == null) {
                String userJson = preferences.getString("pref_user_data", null);
                if (userJson == null) return null;
                user = gson.fromJson(userJson, User.class);
            }
            return user != null ? new User(user) : null;
        }
    }

    /**
     * null clears only the in-memory user; the stored JSON stays, so the next getUser parses it
     * again. A non-null user is stored only when no user exists or its modified time is later, but
     * its id is sent to Analytics either way.
     */
    public void setUser(User u) {
        if (u == null) {
            user = null;
        } else {
            if (user == null) user = getUser();
            if (user == null || u.getModified().after(user.getModified())) {
                preferences.edit()
                        .putString("pref_user_data", gson.toJson(u))
                        .apply();
                user = u;
            }
            Analytics.dispatchField("&uid", u.getId());
        }
    }

    public void setInvalidateCache(boolean b) {
        preferences.edit().putBoolean("pref_invalidate_cache", b).apply();
    }

    public boolean isInvalidateCache() {
        return preferences.getBoolean("pref_invalidate_cache", false);
    }

    /**
     * The flag is cleared before invalidating, so each logout triggers at most one invalidation.
     */
    public void invalidateIfNeeded(RequestExecutor reqExecutor) {
        if (isInvalidateCache()) {
            setInvalidateCache(false);
            invalidateUserCache(reqExecutor);
        }
    }

    public void invalidateUserCache(RequestExecutor reqExecutor) {
        // The cache key is the server address followed by the "self" user path.
        reqExecutor.getRequestQueue().getCache().invalidate(outdoorish.getServer() + outdoorish.getUser("self"), true);
    }
}
