/*
 * Tracks filter pane use with two kinds of hits. An "interacted" event goes out immediately on
 * every change, and a debounced event later carries the chosen value. Each filter kind keeps its
 * own pending Runnable. A new change cancels the pending one on the shared Handler and posts a
 * fresh one 2000 ms later, so only a value left standing for two seconds is sent. The synchronized
 * methods guard these task fields.
 */
package unnamed;

import android.os.Handler;

import com.fennovo.settings.CategoryFilter;
import com.fennovo.settings.DistanceFilter;
import com.fennovo.settings.GroundFilter;

public class FilterTracker {

	private static Runnable distanceTask;
	private static Runnable groundTask;
	private static Runnable categoryTask;
	private static Runnable premiumTask;
	private static Runnable sortTask;
	/**
	 * The no-argument Handler binds to the Looper of the thread that initializes this class, which
	 * must have one, and the delayed tasks run on that Looper.
	 */
	private static Handler handler = new Handler();

	/**
	 * Opening and closing are sent at once, with no debounce.
	 */
	public static void trackFilterOpened() {
		final AnalyticsListener listener = new EventBuilder()
				.setCategory("POI Map")
				.setAction("Filter")
				.setLabel("Opened")
				.build();

		Analytics.addListener(listener);
	}

	public static void trackFilterClosed() {
		final AnalyticsListener listener = new EventBuilder()
				.setCategory("POI Map")
				.setAction("Filter")
				.setLabel("Closed")
				.build();

		Analytics.addListener(listener);
	}

	public static synchronized void trackDistanceFilter(final DistanceFilter distanceFilter) {
		final AnalyticsListener listener = new EventBuilder()
				.setCategory("Filter Pane")
				.setAction("interacted")
				.setLabel("Distance")
				.build();

		Analytics.addListener(listener);

		// Example: changes at 0 s, 1.5 s and 3 s send three interacted events but only one
		// Distance event, at 5 s, labelled with the last filter's toString().
		if (distanceTask != null) {
			handler.removeCallbacks(distanceTask);
			distanceTask = null;
		}

		final String label = distanceFilter.toString();

		distanceTask = new DistanceFilterTask(label);
		handler.postDelayed(distanceTask, 2000);
	}

	public static synchronized void trackGroundFilter(final GroundFilter groundFilter) {
		final AnalyticsListener listener = new EventBuilder()
				.setCategory("Filter Pane")
				.setAction("interacted")
				.setLabel("Surface")
				.build();

		Analytics.addListener(listener);

		if (groundTask != null) {
			handler.removeCallbacks(groundTask);
			groundTask = null;
		}

		final String label = groundFilter.toString();

		groundTask = new GroundFilterTask(label);
		handler.postDelayed(groundTask, 2000);
	}

	public static synchronized void trackCategoryFilter(final CategoryFilter categoryFilter) {
		final AnalyticsListener listener = new EventBuilder()
				.setCategory("Filter Pane")
				.setAction("interacted")
				.setLabel("Category")
				.build();

		Analytics.addListener(listener);

		if (categoryTask != null) {
			handler.removeCallbacks(categoryTask);
			categoryTask = null;
		}

		final String label = categoryFilter.toString();

		categoryTask = new CategoryFilterTask(label);
		handler.postDelayed(categoryTask, 2000);
	}

	public static synchronized void trackPremiumFilter(final boolean premiumOnly) {
		final AnalyticsListener listener = new EventBuilder()
				.setCategory("Filter Pane")
				.setAction("interacted")
				.setLabel("Premium")
				.build();

		Analytics.addListener(listener);

		if (premiumTask != null) {
			handler.removeCallbacks(premiumTask);
			premiumTask = null;
		}

		// The flag becomes the label "Only Premium" or "All".
		final String label = premiumOnly ? "Only Premium" : "All";

		premiumTask = new PremiumFilterTask(label);
		handler.postDelayed(premiumTask, 2000);
	}

	public static synchronized void trackSortFilter(final String sortMode) {
		final AnalyticsListener listener = new EventBuilder()
				.setCategory("Filter Pane")
				.setAction("interacted")
				.setLabel("Sort Mode")
				.build();

		Analytics.addListener(listener);

		if (sortTask != null) {
			handler.removeCallbacks(sortTask);
			sortTask = null;
		}

		// The sort mode string is passed through unchanged as the label.
		sortTask = new SortFilterTask(sortMode);
		handler.postDelayed(sortTask, 2000);
	}

}
