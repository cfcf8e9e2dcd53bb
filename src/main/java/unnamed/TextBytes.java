/*
 * Both helpers ignore their argument and always return a new empty array, for null input too.
 */
package unnamed;

/**
 * Base of the blob classes. Their data is hidden and stays hidden: these helpers give no bytes
 * for a text, and there is no decoder.
 */
abstract class TextBytes {

    static byte[] toBytes(String text) {
        return new byte[0];
    }

    static byte[] encode(String text) {
        return new byte[0];
    }
}
