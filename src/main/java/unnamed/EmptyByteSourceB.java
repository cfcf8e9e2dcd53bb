/*
 * Supplies WeakBlob bytes that ByteCodec computes by encoding an empty string.
 */
package unnamed;

final class EmptyByteSourceB extends WeakBlob {
  EmptyByteSourceB(byte[] bytes) {
    super(bytes);
  }

  @Override
  protected byte[] computeBytes() {
    return ByteCodec.encode("");
  }
}
