/*
 * Extends WeakBlob, passing constructor bytes up and computing its bytes through ByteCodec.decode.
 */
package unnamed;

final class EmptyPayloadA
extends WeakBlob
{


	// Instance Methods

	EmptyPayloadA(byte[] b){
		super(b);
	}


	@Override
	protected byte[] computeBytes() {
		return ByteCodec.decode("");
	}
}
