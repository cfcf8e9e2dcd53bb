/*
 * Byte source whose computeBytes ignores the constructor array and returns TextBytes' encoding of
 * an empty string.
 */
package unnamed;

final class BlankPayloadA extends ByteArraySource {

    BlankPayloadA(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] computeBytes() {
        return TextBytes.encode("");
    }

}
