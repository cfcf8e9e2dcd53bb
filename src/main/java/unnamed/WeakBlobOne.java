package unnamed;

/**
 * Supplies WeakBlob with bytes freshly encoded by ByteCodec on each recompute.
 */
final class WeakBlobOne extends WeakBlob {

    WeakBlobOne(byte[] encoded) {
        super(encoded);
    }

    @Override
    protected byte[] computeBytes() {
        return ByteCodec.encode("");
    }

}
