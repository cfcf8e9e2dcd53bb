/*
 * Holds one shared static array of TextBytes, containing a single ByteBlobGamma.
 */
package unnamed;

final class BlobHolder {

    static final TextBytes[] blobs = {
        new ByteBlobGamma(TextBytes.toBytes(""))
    };
}
