/*
 * Another concrete ByteCodec with no behaviour beyond holding its bytes.
 */
package unnamed;

final class BytesEntry extends ByteCodec {

    BytesEntry(byte[] encoded) {
        super(encoded);
    }
}
