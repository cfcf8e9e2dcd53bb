/*
 * Overrides computeBytes so its bytes come from ByteDecoder decoding a constant string.
 */
package unnamed;

final class PlainByteSource extends ByteArraySource {

  PlainByteSource(byte[] data) {
    super(data);
  }

  @Override
  protected byte[] computeBytes() {
    return ByteDecoder.decode("");
  }
}
