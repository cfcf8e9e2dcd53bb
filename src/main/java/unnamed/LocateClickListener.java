/*
 * Handles the locate button. If fine location is granted, it turns on follow mode. Otherwise it
 * either shows a rationale dialog or asks for the permission directly.
 */
package unnamed;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v7.app.AlertDialog;
import android.view.View;

class LocateClickListener implements View.OnClickListener {

    final MapFollowController owner;

    LocateClickListener(MapFollowController anOwner) {
        owner = anOwner;
    }

    @Override
    public void onClick(View v) {
        int permissionCheck = PermissionChecker.checkSelfPermission(owner.activity, Manifest.permission.ACCESS_FINE_LOCATION);
        // With the permission in place, enableFollow both enters follow mode and, on a repeat tap,
        // turns on map rotation.
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            owner.enableFollow();
        } else {
            boolean shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(owner.activity, Manifest.permission.ACCESS_FINE_LOCATION);
            // The platform reports true here after the user has declined once. The dialog's button
            // listener then continues the request.
            if (shouldShowRationale) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(owner.activity);
                dialogBuilder.setTitle("Why give us your location?");
                dialogBuilder.setMessage("We want to show you where you are.");
                dialogBuilder.setPositiveButton("Got it", new FollowPermissionRationaleListener(this));
                dialogBuilder.show();
            } else {
                // The answer arrives in the activity's permission result callback with request
                // code 128.
                ActivityCompat.requestPermissions(owner.activity, new String[]{ Manifest.permission.ACCESS_FINE_LOCATION }, 128);
            }
        }
    }
}
