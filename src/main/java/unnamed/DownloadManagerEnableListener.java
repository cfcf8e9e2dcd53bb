/*
 * Builds an application-details settings intent for the package com.android.providers.downloads
 * and starts it from the stored context. The dialog and button arguments are not used.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Positive button of the "download manager disabled" dialog: opens the system page of the
 * download manager app, where the user can enable it again.
 */
class DownloadManagerEnableListener implements DialogInterface.OnClickListener {
	final GpxDownloader owner;
	final Context context;

	DownloadManagerEnableListener(final GpxDownloader owner, final Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// The package: URI chooses which app's details page the settings screen opens.
		final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:com.android.providers.downloads"));
		context.startActivity(intent);
	}
}
