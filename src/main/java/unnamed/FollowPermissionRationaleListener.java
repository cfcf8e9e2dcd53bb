/*
 * Positive-button handler of the location rationale dialog: a click asks the system again for fine
 * location, on the activity reached through the owning LocateClickListener.
 */
package unnamed;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

class FollowPermissionRationaleListener implements DialogInterface.OnClickListener {

    final LocateClickListener owner;

    FollowPermissionRationaleListener(LocateClickListener anOwner) {
        owner = anOwner;
    }

    /**
     * Requests with code 129, so the result is tracked as coming after the rationale dialog.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only ACCESS_FINE_LOCATION is requested; the result arrives in the activity's permission
        // callback with this code.
        ActivityCompat.requestPermissions(owner.owner.activity, new String[]{ Manifest.permission.ACCESS_FINE_LOCATION }, 129);
    }
}
