/*
 * Holds a static table of codecs whose one entry is a WeakBlobThree.
 */
package unnamed;

final class BlobTable {

    static final ByteCodec[] BLOBS = {
            new WeakBlobThree(ByteCodec.encode("")),
    };

}
