/*
 * Runnable that, when run, sends a Filter Pane "Surface" event carrying the label captured at
 * construction.
 */
package unnamed;

final class GroundFilterTask implements Runnable {

	final String label;

	GroundFilterTask(final String label) {
		this.label = label;
	}

	@Override
	public void run() {
		final AnalyticsListener listener = new EventBuilder()
				.setCategory("Filter Pane")
				.setAction("Surface")
				.setLabel(label)
				.build();

		Analytics.addListener(listener);
	}

}
