/*
 * Runnable that, when run, sends a Filter Pane "Premium" event carrying the label captured at
 * construction.
 */
package unnamed;

final class PremiumFilterTask implements Runnable {

	final String label;

	PremiumFilterTask(final String label) {
		this.label = label;
	}

	@Override
	public void run() {
		final AnalyticsListener listener = new EventBuilder()
				.setCategory("Filter Pane")
				.setAction("Premium")
				.setLabel(label)
				.build();

		Analytics.addListener(listener);
	}

}
