/*
 * Another CompatImplBase implementation with an empty body, declaring nothing itself.
 */
package unnamed;

final class LegacyImpl implements CompatImplBase {
}
