/*
 * Runnable that, when run, sends a Filter Pane "Distance" event carrying the label captured at
 * construction.
 */
package unnamed;

final class DistanceFilterTask implements Runnable {

	final String label;

	DistanceFilterTask(final String label) {
		this.label = label;
	}

	@Override
	public void run() {
		final AnalyticsListener listener = new EventBuilder()
				.setCategory("Filter Pane")
				.setAction("Distance")
				.setLabel(label)
				.build();

		Analytics.addListener(listener);
	}

}
