/*
 * Implementation of CompatImplBase that declares no members of its own.
 */
package unnamed;

final class HoneycombImpl implements CompatImplBase {
}
