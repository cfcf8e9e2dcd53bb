/*
 * Byte source whose computeBytes never reads its given array; it returns TextBytes' encoding of an
 * empty string.
 */
package unnamed;

final class BlankPayloadC extends ByteArraySource {

    BlankPayloadC(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] computeBytes() {
        return TextBytes.encode("");
    }

}
