/*
 * Base for events; records the wall-clock creation time in milliseconds.
 */
package unnamed;

public class TimestampedEvent {
	@SuppressWarnings("unused")
	private long createdAt;

	public TimestampedEvent() {
		this.createdAt = System.currentTimeMillis();
	}
}
