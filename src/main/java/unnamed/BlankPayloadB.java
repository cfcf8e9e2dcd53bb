/*
 * Byte source whose computeBytes returns TextBytes' encoding of an empty string rather than the
 * array passed in.
 */
package unnamed;

final class BlankPayloadB extends ByteArraySource {

    BlankPayloadB(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] computeBytes() {
        return TextBytes.encode("");
    }

}
