/*
 * Subclass of WeakBlob whose computeBytes decodes a fixed string through ByteCodec on every call.
 */
package unnamed;

final class EmptyPayloadSecond extends WeakBlob {

    EmptyPayloadSecond(byte[] data) {
        super(data);
    }

    @Override
    protected byte[] computeBytes() {
        return ByteCodec.decode("");
    }
}
