/*
 * Handles the rationale dialog's button by requesting storage-write permission with code 23, which
 * GpxDownloader.onEventMainThread treats as a request made after the rationale. The stored context
 * must be an Activity.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

class StoragePermissionClickListener implements DialogInterface.OnClickListener {
	final GpxDownloader owner;
	final Context context;

	StoragePermissionClickListener(final GpxDownloader owner, final Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 23);
	}
}
