/*
 * Holds a static ByteCodec array with one BytesEntry, built once from a decoded string.
 */
package unnamed;

final class EntryHolder {

    static final ByteCodec[] entries = {
            new BytesEntry(ByteCodec.decode("")),
    };
}
