// Stand-in for the app-indexing client's connection callbacks (GoogleApiClient.ConnectionCallbacks),
// which are not served here. The stand-in client never connects, so nothing calls them.
package unnamed;

import android.os.Bundle;

public interface apw {

    void onConnected(Bundle connectionHint);

    void onConnectionSuspended(int cause);
}
