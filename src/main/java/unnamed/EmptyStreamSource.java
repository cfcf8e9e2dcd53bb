/*
 * A ByteArraySource whose computeBytes yields TextBytes.toBytes of a fixed literal, independent of
 * the passed array.
 */
package unnamed;

final class EmptyStreamSource extends ByteArraySource {
    EmptyStreamSource(final byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] computeBytes() {
        final byte[] result = TextBytes.toBytes("");
        return result;
    }
}
