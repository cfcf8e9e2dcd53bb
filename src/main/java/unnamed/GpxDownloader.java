/*
 * Downloads a POI's GPX track into the public Downloads folder through DownloadManager when a
 * matching href is handled. handle first checks the storage-write permission. With it, the
 * download starts at once. Without it, the POI is kept in pendingPoi and permission is requested,
 * directly with code 22 or with code 23 after a rationale dialog. onEventMainThread receives the
 * result, records it through PermissionTracker and, on a grant, downloads pendingPoi.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.widget.Toast;

import com.fennovo.model.PointOfInterest;
import com.fennovo.settings.FennovoSettings;

public class GpxDownloader implements GpxActionHandler {
	private final FennovoSettings settings;
	private final Context appContext;
	private PointOfInterest pendingPoi;

	public GpxDownloader(final FennovoSettings settings, final Context context) {
		this.settings = settings;
		// Used for the DownloadManager lookup and the toast, so those do not depend on the
		// Activity passed to handle.
		this.appContext = context.getApplicationContext();
	}

	@Override
	public boolean canHandle(final String href) {
		// The match ignores case; a null href throws NullPointerException.
		return href.equalsIgnoreCase("native://downloadGPX");
	}

	@Override
	public void handle(final PointOfInterest poi, final Context context) {
		startDownload(poi, context);
	}

	private void startDownload(final PointOfInterest poi, final Context context) {
		if (PermissionChecker.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
			try {
				downloadGpx(poi);
			} catch (final Exception e) {
				ErrorReporter.report(e);
				showStoragePermissionDialog(context);
			}
		} else {
			pendingPoi = poi;
			// The context must be an Activity here, or the cast throws ClassCastException.
			if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				final android.support.v7.app.AlertDialog.Builder alertBuilder = new android.support.v7.app.AlertDialog.Builder(context);
				alertBuilder.setTitle("Why allow us access to your Files?");
				alertBuilder.setMessage("We want to save the GPX somewhere where other apps can access it.");
				alertBuilder.setPositiveButton("Got it", new StoragePermissionClickListener(this, context));
				alertBuilder.show();
			} else {
				ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 22);
			}
		}
	}

	private void downloadGpx(final PointOfInterest poi) {
		final String gpxURL = settings.getRoutes().getGpxURL(poi.getResource(), poi.getRemoteId());
		final DownloadManager downloadManager = (DownloadManager) appContext.getSystemService(Context.DOWNLOAD_SERVICE);
		final DownloadManager.Request request = new DownloadManager.Request(Uri.parse(gpxURL));
		request.setDescription(poi.getTitle(settings.getLanguage()));
		// The file name is the POI's numeric id, e.g. 4711 gives Downloads/4711.gpx. Title and
		// description are both the POI title in the settings language.
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, poi.getNumericId() + ".gpx");
		request.setTitle(poi.getTitle(settings.getLanguage()));
		// The notification visibility is set only on API 11 and up.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		}
		downloadManager.enqueue(request);

		// Tracked only after enqueue returns, so a failed request sends no hit.
		Analytics.trackDownloadGpxTap();
	}

	private void showStoragePermissionDialog(final Context context) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(StringRes.download_manager);
		builder.setMessage(StringRes.tsi_download_manager_enable);
		builder.setPositiveButton(StringRes.enable, new DownloadManagerEnableListener(this, context));
		builder.setNegativeButton(StringRes.cancel, null);
		builder.show();
	}

	public void onEventMainThread(final PermissionResultEvent permissionResultEvent) {
		// 22: direct permission request, 23: request made after showing the rationale
		if (22 == permissionResultEvent.getRequestCode() || 23 == permissionResultEvent.getRequestCode()) {
			// Permissions and grant results are read by the same index. Every entry is tracked,
			// with code 23 counted as after the rationale.
			for (int i = 0; i < permissionResultEvent.getPermissions().length; i++) {
				final String permission = permissionResultEvent.getPermissions()[i];
				final int grantResult = permissionResultEvent.getGrantResults()[i];
				PermissionTracker.trackPermissionRequest(permission, grantResult, 23 == permissionResultEvent.getRequestCode());
				if (permission.equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					if (grantResult == PackageManager.PERMISSION_GRANTED) {
						try {
							downloadGpx(pendingPoi);
						} catch (final Exception e) {
							ErrorReporter.report(e);
						}
					} else {
						Toast.makeText(appContext, "Can't download gpx", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}
}
