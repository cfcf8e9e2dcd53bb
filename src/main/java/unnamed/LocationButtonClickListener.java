/*
 * Handles the map's locate-me button. When fine location is granted it centers the map on the user
 * and tracks the tap. Otherwise it either explains first and then asks, or asks for the permission
 * directly.
 */
package unnamed;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.fennovo.fragments.MapWithPOIsFragment;

public class LocationButtonClickListener implements View.OnClickListener {
    final MapWithPOIsFragment fragment;

    public LocationButtonClickListener(MapWithPOIsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (ContextCompat.checkSelfPermission(fragment.getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            fragment.centerOnUserLocation();
            Analytics.trackLocateMe();

        } else if (ActivityCompat.shouldShowRequestPermissionRationale(fragment.getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(fragment.getActivity());
            dialog.setTitle("Why give us your location?");
            dialog.setMessage("We want to show you where you are.");
            dialog.setPositiveButton("Got it", new PermissionRationaleListener(this));
            dialog.show();
        } else {
            // The grant result comes back to the activity under request code 128, so nothing is
            // centered in this call.
            ActivityCompat.requestPermissions(fragment.getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 128);
        }
    }
}
