/*
 * Subclasses WeakBlob, handing constructor bytes to the superclass and overriding computeBytes to
 * return ByteCodec's encoding of a fixed empty string.
 */
package unnamed;

final class BlobSourceC extends WeakBlob {

    BlobSourceC(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] computeBytes() {
        return ByteCodec.encode("");
    }
}
