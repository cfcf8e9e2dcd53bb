// Stand-in for the crash-reporting kit's logger (breadcrumbs and report keys), which is not served here.
// It writes what the app hands it to android.util.Log; nothing is sent anywhere.
package unnamed;

import android.util.Log;

public class Logger {

    private static final String TAG = "Logger";

    public static void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void log(int priority, String tag, String message) {
        Log.println(priority, tag, String.valueOf(message));
    }

    public static void logInfo(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void setValue(String key, long value) {
        log(key + "=" + value);
    }

    public static void logValue(String key, long value) {
        log(key + "=" + value);
    }

    public static void setString(String key, String value) {
        log(key + "=" + value);
    }

    public static void setBool(String key, boolean value) {
        log(key + "=" + value);
    }

    public static void setUser(String user) {
        log("user=" + user);
    }

    public static void setUsername(String username) {
        log("username=" + username);
    }

    public static void setDisplayName(String displayName) {
        log("displayName=" + displayName);
    }
}
