/*
 * Holds one CompatImplBase, fixed at construction in a final field.
 */
package unnamed;

final class ImplHolder {

    final CompatImplBase impl;

    ImplHolder(CompatImplBase impl) {
        this.impl = impl;
    }
}
