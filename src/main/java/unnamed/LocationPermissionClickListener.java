/*
 * Asks for fine location for the list fragment's activity when clicked, with no rationale dialog,
 * using the same request code 128 as the map's direct request.
 */
package unnamed;

import android.Manifest;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.fennovo.fragments.ListWithPOIsFragment;

public class LocationPermissionClickListener implements View.OnClickListener {
    final ListWithPOIsFragment fragment;

    public LocationPermissionClickListener(ListWithPOIsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ActivityCompat.requestPermissions(fragment.getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 128);
    }
}
