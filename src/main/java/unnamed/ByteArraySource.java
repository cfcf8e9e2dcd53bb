package unnamed;

abstract class ByteArraySource extends ByteCodec {

    ByteArraySource(byte[] encoded) {
        super(encoded);
    }

    @Override
    byte[] getBytes() {
        return computeBytes();
    }

    protected abstract byte[] computeBytes();
}
