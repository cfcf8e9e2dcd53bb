/*
 * Supplies WeakBlob bytes that ByteCodec computes by encoding an empty string.
 */
package unnamed;

final class EmptyByteSourceA extends WeakBlob {
  EmptyByteSourceA(byte[] bytes) {
    super(bytes);
  }

  @Override
  protected byte[] computeBytes() {
    return ByteCodec.encode("");
  }
}
