/**
 * The city's bounding box and bounding sphere.
 */
public class Dimensions {
  public Vertex3D min = new Vertex3D(0, 0, 0);
  public Vertex3D max = new Vertex3D(0, 0, 0);
  public Vertex3D center = new Vertex3D(0, 0, 0);
  public float radius;
}
