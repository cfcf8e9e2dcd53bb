/*
 * Holds a static one-element ByteCodec array, filled with a DefaultHandler at class
 * initialization.
 */
package unnamed;

final class HandlerHolder
{


	// Static Fields

	static final ByteCodec[] handlers;


	static {
		handlers = new ByteCodec[] {
			new DefaultHandler(ByteCodec.decode(""))
		};
	}
}
