/*
 * A WeakBlob subclass whose computeBytes override returns the bytes produced by TextBytes.toBytes.
 */
package unnamed;

final class ByteBlobBeta extends WeakBlob {

    ByteBlobBeta(byte[] arr) {
        super(arr);
    }

    @Override
    protected byte[] computeBytes() {
        return TextBytes.toBytes(
                "");
    }
}
