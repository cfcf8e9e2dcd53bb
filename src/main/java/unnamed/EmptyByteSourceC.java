/*
 * Supplies WeakBlob bytes that ByteCodec computes by encoding an empty string.
 */
package unnamed;

final class EmptyByteSourceC extends WeakBlob {
  EmptyByteSourceC(byte[] bytes) {
    super(bytes);
  }

  @Override
  protected byte[] computeBytes() {
    return ByteCodec.encode("");
  }
}
