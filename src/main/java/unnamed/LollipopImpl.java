/*
 * CompatImplBase implementation with an empty body and no members.
 */
package unnamed;

final class LollipopImpl implements CompatImplBase {
}
