/*
 * Overrides computeBytes so its bytes come from ByteDecoder decoding a constant string.
 */
package unnamed;

final class BufferedByteSource extends ByteArraySource {

  BufferedByteSource(byte[] data) {
    super(data);
  }

  @Override
  protected byte[] computeBytes() {
    return ByteDecoder.decode("");
  }
}
