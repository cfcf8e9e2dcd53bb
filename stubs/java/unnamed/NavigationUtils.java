// Stand-in for the app-indexing view record of a shown page (start and end of a view of a URL),
// which is not served here. It records nothing.
package unnamed;

import android.app.Activity;

public class NavigationUtils {

    public static void attach(Activity activity, String url) {
    }

    public static void recordView(Activity activity, String url) {
        attach(activity, url);
    }

    public static void detach(Activity activity) {
    }

    public static void clearView(Activity activity) {
        detach(activity);
    }
}
