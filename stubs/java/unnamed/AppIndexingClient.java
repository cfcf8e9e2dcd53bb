// Stand-in for the app-indexing API client, which is not served here. It never connects, so its
// connection callbacks are never called.
package unnamed;

public class AppIndexingClient {

    public void addConnectionCallbacks(apw callbacks) {
    }

    public void connect() {
    }

    public void disconnect() {
    }

    public boolean isConnected() {
        return false;
    }
}
