/*
 * Hands the seed to WeakBlob and computes its bytes by ByteCodec-encoding an empty string.
 */
package unnamed;

final class EmptyBytesPayloadB extends WeakBlob {
  EmptyBytesPayloadB(byte[] seed) { super(seed); }
  @Override protected byte[] computeBytes() { return ByteCodec.encode(""); }
}
