package unnamed;

/**
 * WeakBlob subclass whose computeBytes rebuilds its bytes through ByteCodec.encode each time.
 */
final class WeakBlobTwo extends WeakBlob {

    WeakBlobTwo(byte[] encoded) {
        super(encoded);
    }

    @Override
    protected byte[] computeBytes() {
        return ByteCodec.encode("");
    }

}
