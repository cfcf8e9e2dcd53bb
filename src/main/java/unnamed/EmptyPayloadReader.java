/*
 * Extends ByteArraySource; its computeBytes returns TextBytes' conversion of a constant literal,
 * ignoring constructor bytes.
 */
package unnamed;

final class EmptyPayloadReader extends ByteArraySource {
    EmptyPayloadReader(final byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] computeBytes() {
        final byte[] result = TextBytes.toBytes("");
        return result;
    }
}
