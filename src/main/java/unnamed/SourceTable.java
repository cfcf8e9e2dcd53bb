/*
 * Static array holding one ByteCodec source built from an empty-string encoding.
 */
package unnamed;

final class SourceTable {
  final static ByteCodec[] sources = new ByteCodec[] {
      new EmptyByteSourceD(ByteCodec.encode("")),
  };
}
