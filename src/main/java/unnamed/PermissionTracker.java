/*
 * Turns one permission result into analytics events in the PermissionRequests category. The
 * permission is the action, and Granted or Refused is the label.
 */
package unnamed;

import android.content.pm.PackageManager;

public class PermissionTracker {

	public static void trackPermissionRequest(final String permission, final int grantResult, final boolean afterRationale) {
		String rationale = "_beforeRationale";
		if (afterRationale) {
			rationale = "_afterRationale";
		}

		// Two events go out per result. For example, a granted storage permission after the
		// rationale sends the actions android.permission.WRITE_EXTERNAL_STORAGE and
		// android.permission.WRITE_EXTERNAL_STORAGE_afterRationale. Any result other than
		// PERMISSION_GRANTED counts as refused.
		if (grantResult == PackageManager.PERMISSION_GRANTED) {
			trackPermissionGranted(permission);
			trackPermissionGranted(permission + rationale);
		} else {
			trackPermissionRefused(permission);
			trackPermissionRefused(permission + rationale);
		}
	}

	public static void trackPermissionGranted(final String permission) {
		final AnalyticsListener listener = new EventBuilder()
				.setCategory("PermissionRequests")
				.setAction(permission)
				.setLabel("Granted")
				.build();

		Analytics.addListener(listener);
	}

	public static void trackPermissionRefused(final String permission) {
		final AnalyticsListener listener = new EventBuilder()
				.setCategory("PermissionRequests")
				.setAction(permission)
				.setLabel("Refused")
				.build();

		Analytics.addListener(listener);
	}

}
