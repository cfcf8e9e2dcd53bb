/*
 * Maps Volley errors to a message string and an image resource, and sends reports to the Android
 * log or to Logger. Both mappings test in the same order: NoConnectionError first, then the server
 * group in isServerError, then a general fallback that also covers null. getMessage and
 * getImageResource are plain aliases.
 */
package unnamed;

import android.content.res.Resources;
import android.util.Log;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;

/**
 * Error views take their message and image from here, one pair per kind of error; a null error
 * is a general one. Reports go to the log (the crash-reporting kit is not part of this build).
 */
public class ErrorReporter {

    private static final String TAG = "ErrorReporter";

    public static void report(Throwable throwable) {
        // report logs at error level and logException at warning level, both with the stack trace.
        Log.e(TAG, "Reported", throwable);
    }

    public static void logException(Throwable throwable) {
        Log.w(TAG, "Logged", throwable);
    }

    public static void log(String message) {
        Logger.log(message);
    }

    public static String getErrorMessage(Resources resources, Exception exception) {
        if (exception instanceof NoConnectionError) {
            return resources.getString(StringRes.no_connection);
        }
        // Example: a TimeoutError gives tsi_server_error, while an IllegalStateException or null
        // gives tsi_error.
        return resources.getString(isServerError(exception) ? StringRes.tsi_server_error : StringRes.tsi_error);
    }

    public static String getMessage(Resources resources, Exception exception) {
        return getErrorMessage(resources, exception);
    }

    public static int getErrorImage(Exception exception) {
        if (exception instanceof NoConnectionError) {
            return R.drawable.error_no_connection;
        }
        // The general image comes from DrawableRes and the other two come straight from
        // R.drawable.
        return isServerError(exception) ? R.drawable.error_server : DrawableRes.tsi_image_error;
    }

    public static int getImageResource(Exception exception) {
        return getErrorImage(exception);
    }

    // NoConnectionError is a NetworkError too; callers test for it first.
    private static boolean isServerError(Exception exception) {
        return exception instanceof TimeoutError || exception instanceof NetworkError
                || exception instanceof ParseError || exception instanceof ServerError
                || exception instanceof GeneralVolleyError;
    }
}
