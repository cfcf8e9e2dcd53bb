/*
 * Static entry point that returns exactly what ByteCodec.decode gives for the same text.
 */
package unnamed;

final class ByteDecoder {

    static byte[] decode(String text) {
        return ByteCodec.decode(text);
    }
}
