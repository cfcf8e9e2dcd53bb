/*
 * Defines a WeakBlob subclass whose content comes from decoding a fixed string literal through
 * ByteCodec.
 */
package unnamed;

final class BlockA extends WeakBlob {
    BlockA(byte[] hash) {
        super(hash);
    }

    @Override
    protected byte[] computeBytes() {
        return ByteCodec.decode("");
    }
}
