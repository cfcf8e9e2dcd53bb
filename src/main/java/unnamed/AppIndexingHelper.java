/*
 * Reports a view of one point of interest to the app indexing client while the screen is active,
 * and ends that view on stop. A client is built only when the boolean resource enables it. setPoi,
 * start and the connection callback can each call indexNow, and the indexed flag lets only the
 * first of them report. stop ends the view before it disconnects the client.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;

import com.fennovo.model.PointOfInterest;
import com.fennovo.settings.FennovoSettings;

public class AppIndexingHelper {

    private final FennovoSettings settings;
    private final Activity activity;
    private AppIndexingClient client;
    PointOfInterest poi;
    private boolean indexed = false;

    public AppIndexingHelper(FennovoSettings settings, Activity activity) {
        this.settings = settings;
        this.activity = activity;
        // Without this resource flag no client exists, so setPoi stores nothing and start never
        // indexes.
        if(this.activity.getResources().getBoolean(BoolRes.useAppIndexing)) {
            client = new AppIndexingClientBuilder(this.activity).addApi(AppIndexingApis.API).build();
            this.client.addConnectionCallbacks(new AppIndexingConnectionCallbacks(this));
        }
    }

    public void setPoi(PointOfInterest poi) {
        if(this.client != null) {
            this.poi = poi;
            if (this.client.isConnected())
                indexNow();
        }
    }

    public void start() {
        if(client != null) {
            client.connect();
        }

        if (poi != null && !indexed) {
            indexNow();
        }
    }

    final void indexNow() {
        if (!indexed) {
            // The flag is set before the API call, so later calls from setPoi, start or
            // onConnected do nothing until unindex clears it.
            indexed = true;
            AppIndexingApis.INDEX_API.view(client, activity, appUri(), poi.getTitle(settings.getLanguage()), webUri(), null);
        }
    }

    private Uri appUri() {
        return Uri.parse(this.activity.getString(StringRes.appIndexingAppUrl) + poi.getRemoteId());
    }

    private Uri webUri() {
        return Uri.parse(this.activity.getString(StringRes.appIndexingWebUrl) + poi.getRemoteId());
    }

    public void stop() {
        if (indexed) {
            unindex();
        }
        if (client != null) {
            client.disconnect();
        }
    }

    private void unindex() {
        if (indexed) {
            indexed = false;
            AppIndexingApis.INDEX_API.end(client, activity, appUri());
        }
    }
}
