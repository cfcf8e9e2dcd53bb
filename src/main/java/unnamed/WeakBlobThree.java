package unnamed;

/**
 * Recompute hook for WeakBlob that returns a new ByteCodec encoding each call.
 */
final class WeakBlobThree extends WeakBlob {

    WeakBlobThree(byte[] encoded) {
        super(encoded);
    }

    @Override
    protected byte[] computeBytes() {
        return ByteCodec.encode("");
    }

}
