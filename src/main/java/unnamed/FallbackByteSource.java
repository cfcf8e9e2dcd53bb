/*
 * Extends WeakBlob, passing the array to its constructor and computing bytes by decoding a fixed
 * string.
 */
package unnamed;

final class FallbackByteSource extends WeakBlob {
    FallbackByteSource(final byte[] byteArray) {
        super(byteArray);
    }

    @Override
    protected final byte[] computeBytes() {
        return ByteCodec.decode("");
    }
}
