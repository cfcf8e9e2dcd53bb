/*
 * Subclass of WeakBlob whose computeBytes result comes from ByteCodec.decode on a fixed string
 * literal.
 */
package unnamed;

final class EmptyPayloadFirst extends WeakBlob {

    EmptyPayloadFirst(byte[] data) {
        super(data);
    }

    @Override
    protected byte[] computeBytes() {
        return ByteCodec.decode("");
    }
}
