/*
 * Extends WeakBlob, passing constructor bytes up and computing its bytes through ByteCodec.decode.
 */
package unnamed;

final class EmptyPayloadB
extends WeakBlob
{


	// Instance Methods

	EmptyPayloadB(byte[] b){
		super(b);
	}


	@Override
	protected byte[] computeBytes() {
		return ByteCodec.decode("");
	}
}
