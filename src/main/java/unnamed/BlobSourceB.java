/*
 * Subclasses WeakBlob, handing constructor bytes to the superclass and overriding computeBytes to
 * return ByteCodec's encoding of a fixed empty string.
 */
package unnamed;

final class BlobSourceB extends WeakBlob {

    BlobSourceB(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] computeBytes() {
        return ByteCodec.encode("");
    }
}
