// Stand-in for the app-indexing API client, which is not served here. It connects at once and
// tells its connection callbacks so; what is indexed goes nowhere.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class AppIndexingClient {

    private final List<ConnectionCallbacks> callbacks = new ArrayList<ConnectionCallbacks>();
    private boolean connected;

    public void addConnectionCallbacks(ConnectionCallbacks callbacks) {
        this.callbacks.add(callbacks);
    }

    public void connect() {
        connected = true;
        for (ConnectionCallbacks callback : callbacks) {
            callback.onConnected(null);
        }
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }
}
