/*
 * Loads the route table for one source and file from two places at once: a background read of the
 * stored copy and a network RoutesRequest. routesByName holds the table last delivered. The local
 * result is used only if it arrives first, and the network result replaces whatever is there.
 */
package unnamed;

import android.content.Context;

import com.fennovo.settings.FennovoSettings;

import java.util.HashMap;
import java.util.List;

public class RoutesLoader {
    final RoutesListener listener;
    final Context context;
    final String routeFileName;
    HashMap<String, List<String>> routesByName;
    private final FennovoSettings settings;
    private final RequestExecutor requestManager;
    private final String source;

    public RoutesLoader(Context context, FennovoSettings settings, RequestExecutor requestManager, RoutesListener listener, String source, String routeFileName) {
        this.context = context;
        this.settings = settings;
        this.requestManager = requestManager;
        // Checked before any request starts, since both callbacks call the listener.
        if (listener == null) {
            throw new NullPointerException("List Update listener can't be null");
        }
        this.listener = listener;
        this.source = source;
        this.routeFileName = routeFileName;
        this.requestManager.enqueue(new RoutesBackgroundLoader(this), new RoutesCallback(this));
        this.requestManager.enqueue(new RoutesRequest(this.settings, new RoutesResponseListener(this), new RoutesErrorListener(this), this.context, this.source, this.routeFileName));
    }
}
