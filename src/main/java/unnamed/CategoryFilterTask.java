/*
 * Runnable that, when run, sends a Filter Pane "Category" event carrying the label captured at
 * construction.
 */
package unnamed;

final class CategoryFilterTask implements Runnable {

	final String label;

	CategoryFilterTask(final String label) {
		this.label = label;
	}

	@Override
	public void run() {
		final AnalyticsListener listener = new EventBuilder()
				.setCategory("Filter Pane")
				.setAction("Category")
				.setLabel(label)
				.build();

		Analytics.addListener(listener);
	}

}
