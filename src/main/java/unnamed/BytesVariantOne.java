/*
 * Subclass of WeakBlob; its computeBytes converts an empty string through ByteCodec.toBytes.
 */
package unnamed;

final class BytesVariantOne extends WeakBlob {
    BytesVariantOne(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] computeBytes() {
        return ByteCodec.toBytes("");
    }
}
