/*
 * Starts indexing for the helper once the client connects, but only when a point of interest is
 * already set; suspension is ignored.
 */
package unnamed;

import android.os.Bundle;

class AppIndexingConnectionCallbacks implements ConnectionCallbacks {
    final AppIndexingHelper helper;

    AppIndexingConnectionCallbacks(AppIndexingHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        if (this.helper.poi != null) {
            this.helper.indexNow();
        }
    }
}
