/*
 * A concrete ByteCodec that only holds the bytes it is given and adds nothing.
 */
package unnamed;

final class ByteSourceEntry extends ByteCodec {

    ByteSourceEntry(byte[] encoded) {
        super(encoded);
    }
}
