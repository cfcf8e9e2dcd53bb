/*
 * Extends WeakBlob, passing constructor bytes up and computing its bytes through ByteCodec.decode.
 */
package unnamed;

final class EmptyPayloadC
extends WeakBlob
{


	// Instance Methods

	EmptyPayloadC(byte[] b){
		super(b);
	}


	@Override
	protected byte[] computeBytes() {
		return ByteCodec.decode("");
	}
}
