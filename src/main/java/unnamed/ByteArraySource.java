/*
 * A ByteCodec whose subclasses must also produce a byte array through computeBytes.
 */
package unnamed;

abstract class ByteArraySource extends ByteCodec {

    ByteArraySource(byte[] encoded) {
        super(encoded);
    }

    protected abstract byte[] computeBytes();
}
