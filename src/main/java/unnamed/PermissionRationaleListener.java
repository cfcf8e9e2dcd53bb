/*
 * Button handler of the map's location rationale dialog: asks for fine location for the map
 * fragment's activity, reached through the parent listener, with request code 129 rather than 128.
 */
package unnamed;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

class PermissionRationaleListener implements DialogInterface.OnClickListener {
    final LocationButtonClickListener parent;

    PermissionRationaleListener(LocationButtonClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ActivityCompat.requestPermissions(parent.fragment.getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 129);
    }
}
