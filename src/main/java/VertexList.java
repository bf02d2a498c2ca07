import java.util.Vector;

/**
 * The city's vertices, referred to by their index.
 */
public class VertexList extends Vector {
  public Vertex3D vertexAt(int index) {
    return (Vertex3D)elementAt(index);
  }

  public Vertex3D getVertex(VertexRef ref) {
    return vertexAt(ref.getIndex());
  }
}
