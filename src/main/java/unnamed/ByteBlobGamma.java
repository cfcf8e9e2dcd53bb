/*
 * A WeakBlob subclass, instantiated in BlobHolder, whose computeBytes override returns bytes from
 * TextBytes.toBytes.
 */
package unnamed;

final class ByteBlobGamma extends WeakBlob {

    ByteBlobGamma(byte[] arr) {
        super(arr);
    }

    @Override
    protected byte[] computeBytes() {
        return TextBytes.toBytes(
                "");
    }
}
