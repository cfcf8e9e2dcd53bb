/*
 * Defines a WeakBlob subclass that builds its bytes by passing a constant literal to
 * ByteCodec.decode.
 */
package unnamed;

final class BlockC extends WeakBlob {
    BlockC(byte[] hash) {
        super(hash);
    }

    @Override
    protected byte[] computeBytes() {
        return ByteCodec.decode("");
    }
}
