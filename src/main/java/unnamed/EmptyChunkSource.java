/*
 * Supplies a ByteArraySource whose computeBytes converts a fixed literal via TextBytes, never
 * reading the constructor's array.
 */
package unnamed;

final class EmptyChunkSource extends ByteArraySource {
    EmptyChunkSource(final byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] computeBytes() {
        final byte[] result = TextBytes.toBytes("");
        return result;
    }
}
