/*
 * Sends screen views, events and toggles straight to the Tracker singleton, apart from the
 * listener list in Analytics.
 */
package unnamed;

import android.text.TextUtils;

public class TrackingHelper {

	private static String lastCategory;
	private static String lastAction;
	private static String lastLabel;

	public static void trackScreen(final String screenName) {
		final Tracker t = Tracker.getInstance();
		t.send(new ScreenViewHit().setScreenName(screenName));
	}

	public static void trackEvent(final String category, final String action, final String label, final String value) {
		final Tracker t = Tracker.getInstance();
		t.send(new EventHit()
				.setCategory(category)
				.setAction(action)
				.setLabel(label)
				.setValue(value)
				);
	}

	public static void trackChangedEvent(final String category, final String action, final String label) {
		// Sends only when the triple differs from the last one sent. TextUtils.equals treats two
		// nulls as equal, so an all-null first call sends nothing. Example: ("Map","zoom","in")
		// twice sends once, then ("Map","zoom","out") sends again.
		if (!TextUtils.equals(lastCategory, category) ||
				!TextUtils.equals(lastAction, action) ||
				!TextUtils.equals(lastLabel, label)) {
			lastCategory = category;
			lastAction = action;
			lastLabel = label;
			final Tracker t = Tracker.getInstance();
			t.send(new MultiFieldEventBuilder()
					.setCategory(category)
					.setAction(action)
					.setLabel(label));
		}
	}

	public static void trackToggle(final String featureName, final boolean isEnabled) {
		final Tracker t = Tracker.getInstance();
		t.send(new ToggleHitBuilder()
				.setFeature(featureName)
				.setEnabled(isEnabled)
				);
	}


}
