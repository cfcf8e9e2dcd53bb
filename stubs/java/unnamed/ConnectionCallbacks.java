// Stand-in for the app-indexing client's connection callbacks (GoogleApiClient.ConnectionCallbacks),
// which are not served here. The stand-in client calls onConnected when it connects.
package unnamed;

import android.os.Bundle;

public interface ConnectionCallbacks {

    void onConnected(Bundle connectionHint);

    void onConnectionSuspended(int cause);
}
