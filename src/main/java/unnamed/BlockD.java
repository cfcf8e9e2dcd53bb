/*
 * Defines a WeakBlob subclass whose computeBytes returns ByteCodec's decoding of a fixed literal.
 */
package unnamed;

final class BlockD extends WeakBlob {
    BlockD(byte[] hash) {
        super(hash);
    }

    @Override
    protected byte[] computeBytes() {
        return ByteCodec.decode("");
    }
}
