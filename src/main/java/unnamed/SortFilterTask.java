/*
 * Runnable that, when run, sends a Filter Pane "Sort Mode" event carrying the label captured at
 * construction.
 */
package unnamed;

final class SortFilterTask implements Runnable {

	final String label;

	SortFilterTask(final String label) {
		this.label = label;
	}

	@Override
	public void run() {
		final AnalyticsListener listener = new EventBuilder()
				.setCategory("Filter Pane")
				.setAction("Sort Mode")
				.setLabel(label)
				.build();

		Analytics.addListener(listener);
	}

}
