/*
 * getBytes returns the stored array itself, so changes made through either reference show in both.
 */
package unnamed;

/**
 * A blob: holds the bytes it was made with. decode gives no bytes (no decoder, see TextBytes).
 */
abstract class ByteCodec extends TextBytes {

    private final byte[] encoded;

    ByteCodec(byte[] encoded) {
        this.encoded = encoded;
    }

    byte[] getBytes() {
        return encoded;
    }

    static byte[] decode(String text) {
        return new byte[0];
    }
}
