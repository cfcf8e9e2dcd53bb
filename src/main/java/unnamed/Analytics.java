/*
 * Builds analytics hits for app interactions, timings and errors, and fans each one out to a
 * static list of registered trackers. Every track method builds a listener object with
 * EventBuilder, TimingBuilder or ScreenViewBuilder, then passes it to addListener. addListener
 * reads the object's params and hands them to dispatchParams. Trackers only receive hits after
 * addTracker has put them in the list, so a hit sent before any registration reaches no tracker.
 * The dispatch methods all walk that one list in registration order, pushing params, screen name,
 * enabled state or single fields to each tracker.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Analytics {

	/**
	 * Shared by every static method: addTracker appends to it and each dispatch method walks it in
	 * insertion order, so a tracker added later misses anything sent before.
	 */
	private static List<AnalyticsListener> listeners = new ArrayList<>();

	/**
	 * The track methods hand their built hit here: it is sent to every tracker.
	 */
	public static void addListener(final AnalyticsListener listener) {
		// The argument itself is never stored, only its getParams() result is read, so a hit built
		// before any addTracker call is dropped.
		dispatchParams(listener.getParams());
	}

	/**
	 * Registers a tracker, one per tracking id of the settings data.
	 */
	public static void addTracker(final AnalyticsListener listener) {
		// Null and anything equal to an already listed tracker are ignored, so registering the
		// same tracker twice does not double its hits.
		if (listener == null || listeners.contains(listener)) {
			return;
		}

		listeners.add(listener);
	}

	public static void trackShare(final String mode) {
		final AnalyticsListener listener = new EventBuilder()
				.setCategory("Share")
				.setAction("tapped")
				.setLabel(mode)
				.build();

		addListener(listener);
	}

	public static void trackLocateMe() {
		final AnalyticsListener listener = new EventBuilder()
				.setCategory("Map View")
				.setAction("tapped")
				.setLabel("locate me")
				.build();

		addListener(listener);
	}

	public static void trackFollowMode() {
		final AnalyticsListener listener = new EventBuilder()
				.setCategory("Map View")
				.setAction("tapped")
				.setLabel("follow mode")
				.build();

		addListener(listener);
	}

	public static void trackCompassMode() {
		final AnalyticsListener listener = new EventBuilder()
				.setCategory("Map View")
				.setAction("tapped")
				.setLabel("compass mode")
				.build();

		addListener(listener);
	}

	public static void trackMenuTap(final String menuOption) {
		final AnalyticsListener listener = new EventBuilder()
				.setCategory("Menu")
				.setAction("tapped")
				.setLabel(menuOption)
				.build();

		addListener(listener);
	}

	public static void trackPoiToggle(final String state) {
		final AnalyticsListener listener = new EventBuilder()
				.setCategory("POI Map")
				.setAction("toggle")
				.setLabel(state)
				.build();

		addListener(listener);
	}

	/**
	 * The value is stop minus start, in whatever unit the caller's timestamps use, so a stop
	 * before start gives a negative timing.
	 */
	public static void trackSelfRequest(final long start, final long stop) {
		final AnalyticsListener listener = new TimingBuilder()
				.setCategory("outdoorish")
				.setValue(stop - start)
				.setVariable("Self Request")
				.build();

		addListener(listener);
	}

	public static void trackFavoritesChange(final long start, final long stop, final boolean success) {
		// Only the variable name differs between the two branches, so success and failure timings
		// arrive as separate variables.
		if (success) {
			final AnalyticsListener listener = new TimingBuilder()
					.setCategory("outdoorish")
					.setValue(stop - start)
					.setVariable("Successfully changed favorites")
					.build();

			addListener(listener);
		} else {
			final AnalyticsListener listener = new TimingBuilder()
					.setCategory("outdoorish")
					.setValue(stop - start)
					.setVariable("Failed changing favorites")
					.build();

			addListener(listener);
		}
	}

	public static void trackFavoriteAdd() {
		final AnalyticsListener listener = new EventBuilder()
				.setCategory("Favorites")
				.setAction("add")
				.build();

		addListener(listener);
	}

	public static void trackFavoriteRemove() {
		final AnalyticsListener listener = new EventBuilder()
				.setCategory("Favorites")
				.setAction("remove")
				.build();

		addListener(listener);
	}

	public static void trackLogin(final long start, final long stop) {
		// Durations above 1000*60*60 = 3,600,000 are reported through ErrorReporter as an
		// exception and no timing hit is sent; exactly 3,600,000 and negative durations still go
		// through.
		final long timeDifference = stop - start;
		if (timeDifference > 1000 * 60 * 60) {
			ErrorReporter.report(new Exception("Tried to track login timing with duration: " + timeDifference));
		} else {
			final AnalyticsListener listener = new TimingBuilder()
					.setCategory("outdoorish")
					.setValue(stop - start)
					.setVariable("Login")
					.build();

			addListener(listener);
		}
	}

	public static void trackTimeout(final String name) {
		final EventBuilder builder = new EventBuilder()
				.setCategory("outdoorishError")
				.setAction("timedout");

		// A null or empty name leaves the label unset instead of sending an empty label.
		if (name != null && !name.isEmpty()) {
			builder.setLabel(name);
		}

		final AnalyticsListener listener = builder.build();

		addListener(listener);
	}

	public static void trackSessionEnd(final String label) {
		// The label is set as screen name on every tracker first, so the field-less screen view
		// built next is sent after each tracker already has it.
		dispatchScreenName(label);

		final AnalyticsListener listener = new ScreenViewBuilder().build();

		addListener(listener);
	}

	public static void trackEvent(final String category, final String action, final String label) {
		// Delegates with value 0, so plain and timed events share one builder path.
		trackTimedEvent(category, action, label, 0);
	}

	public static void trackTimedEvent(final String category, final String action, final String label, final long value) {
		final AnalyticsListener listener = new EventBuilder()
				.setCategory(category)
				.setAction(action)
				.setLabel(label)
				.setValue(value)
				.build();

		addListener(listener);
	}

	public static void trackElevationToggle() {
		final AnalyticsListener listener = new EventBuilder()
				.setCategory("Route")
				.setAction("toggle")
				.setLabel("Elevation Profile")
				.build();

		addListener(listener);
	}

	public static void trackMarkerTap() {
		final AnalyticsListener listener = new EventBuilder()
				.setCategory("Map Marker")
				.setAction("tapped")
				.build();

		addListener(listener);
	}

	public static void trackMarkerOpened() {
		final AnalyticsListener listener = new EventBuilder()
				.setCategory("Map Marker")
				.setAction("opened")
				.build();

		addListener(listener);
	}

	public static void trackDownloadGpxTap() {
		final AnalyticsListener listener = new EventBuilder()
				.setCategory("POI Menu")
				.setAction("tapped")
				.setLabel("Download GPX")
				.build();

		addListener(listener);
	}

	public static void trackParseError(String url, String error) {
		// A null or empty URL becomes "No URL", and the label joins URL and error with " » ". For
		// example, ("", "timeout") gives "No URL » timeout". A null error shows up as "null"
		// through string concatenation.
		url = TextUtils.isEmpty(url) ? "No URL" : url;
		final EventBuilder builder = new EventBuilder()
				.setCategory("outdoorishError")
				.setAction("parseError");
		builder.setLabel(url + " \u00bb " + error);
		addListener(builder.build());
	}

	public static void trackNetworkError(String url, String error) {
		// Same label rule as trackParseError; only the action differs.
		url = TextUtils.isEmpty(url) ? "No URL" : url;
		final EventBuilder builder = new EventBuilder()
				.setCategory("outdoorishError")
				.setAction("networkError");
		builder.setLabel(url + " \u00bb " + error);
		addListener(builder.build());
	}

	public static void trackGeneralError(String url, String error) {
		// Same label rule as trackParseError; only the action differs.
		url = TextUtils.isEmpty(url) ? "No URL" : url;
		final EventBuilder builder = new EventBuilder()
				.setCategory("outdoorishError")
				.setAction("generalError");
		builder.setLabel(url + " \u00bb " + error);
		addListener(builder.build());
	}

	public static void trackDeepLinkError(String uri) {
		// Unlike the other error methods, the label is just the URI, with "No URL" for null or
		// empty.
		uri = TextUtils.isEmpty(uri) ? "No URL" : uri;
		final EventBuilder builder = new EventBuilder()
				.setCategory("outdoorishError")
				.setAction("deepLink");
		builder.setLabel(uri);
		addListener(builder.build());
	}

	public static void trackElevationProfileUsed() {
		final AnalyticsListener listener = new EventBuilder()
				.setCategory("Route")
				.setAction("used")
				.setLabel("Elevation Profile")
				.build();

		addListener(listener);
	}

	/**
	 * Every tracker gets the same map instance in list order; an exception from one tracker leaves
	 * the loop, so the trackers after it get nothing.
	 */
	public static void dispatchParams(final Map<String, String> params) {
		for (final AnalyticsListener listener : listeners) {
			listener.send(params);
		}
	}

	public static void dispatchScreenName(final String screenName) {
		for (final AnalyticsListener listener : listeners) {
			listener.setScreenName(screenName);
		}
	}

	/**
	 * Only trackers registered at this moment receive the flag; ones added afterwards do not.
	 */
	public static void dispatchEnabled(final boolean enabled) {
		for (final AnalyticsListener listener : listeners) {
			listener.setEnabled(enabled);
		}
	}

	public static void dispatchField(final String key, final String value) {
		for (final AnalyticsListener listener : listeners) {
			listener.set(key, value);
		}
	}
}
