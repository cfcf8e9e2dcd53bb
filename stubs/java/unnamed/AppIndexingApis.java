// Stand-in for the app-indexing service's API (the API name for the client and the index calls),
// which is not served here. view and end index nothing.
package unnamed;

import android.app.Activity;
import android.net.Uri;

public class AppIndexingApis {

    public static final String API = "AppIndex.API";
    public static final AppIndexingApis INDEX_API = new AppIndexingApis();

    public void view(AppIndexingClient client, Activity activity, Uri appUri, String title, Uri webUri, Object outLinks) {
    }

    public void end(AppIndexingClient client, Activity activity, Uri appUri) {
    }
}
