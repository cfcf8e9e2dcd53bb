/*
 * Carries no data; the type itself is the signal.
 */
package unnamed;

public class RetryEvent {
}
