/*
 * Subclass of WeakBlob that builds its bytes through ByteCodec.decode on each computeBytes call.
 */
package unnamed;

final class EmptyPayloadThird extends WeakBlob {

    EmptyPayloadThird(byte[] data) {
        super(data);
    }

    @Override
    protected byte[] computeBytes() {
        return ByteCodec.decode("");
    }
}
