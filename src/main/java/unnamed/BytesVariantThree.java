/*
 * Subclass of WeakBlob; its computeBytes converts an empty string through ByteCodec.toBytes.
 */
package unnamed;

final class BytesVariantThree extends WeakBlob {
    BytesVariantThree(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] computeBytes() {
        return ByteCodec.toBytes("");
    }
}
