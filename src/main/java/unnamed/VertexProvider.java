/*
 * Exposes a vertex count, and fillVertex takes an index and a Vertice and returns a Vertice.
 */
package unnamed;

import com.fennovo.model.Vertice;

public interface VertexProvider {
  Vertice fillVertex(int index, Vertice vertice);
  
  int getVertexCount();
}
