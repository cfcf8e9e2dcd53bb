/*
 * Hands its encoded bytes to ByteCodec unchanged and adds no behaviour of its own.
 */
package unnamed;

final class EmptyByteSourceD extends ByteCodec {

    EmptyByteSourceD(byte[] encoded) {
        super(encoded);
    }
}
