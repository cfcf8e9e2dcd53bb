/*
 * Holds a static ByteCodec array with one entry wrapping bytes decoded from a fixed string.
 */
package unnamed;

final class SourceTable2 {
            static final ByteCodec[] entries = {
                    new ByteSourceEntry(ByteCodec.decode("")),
            };
        }
