/*
 * A Vector of vertex references, read back through a casting accessor.
 */
import java.util.Vector;

public class VertexRefList extends Vector {
  public VertexRef referenceAt(int index) {
    return (VertexRef)elementAt(index);
  }
}
