/*
 * A concrete ByteCodec with nothing beyond the bytes it holds.
 */
package unnamed;

final class DefaultHandler extends ByteCodec {

    DefaultHandler(byte[] encoded) {
        super(encoded);
    }
}
