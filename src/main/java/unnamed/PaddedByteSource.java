/*
 * Overrides computeBytes so its bytes come from ByteDecoder decoding a constant string.
 */
package unnamed;

final class PaddedByteSource extends ByteArraySource {

  PaddedByteSource(byte[] data) {
    super(data);
  }

  @Override
  protected byte[] computeBytes() {
    return ByteDecoder.decode("");
  }
}
