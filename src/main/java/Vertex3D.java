import javax.vecmath.Point3f;

/**
 * A point of the city; y is up.
 */
public class Vertex3D {
  public float x;
  public float y;
  public float z;

  public Vertex3D(float x, float y, float z) {
    this.x = x;
    this.y = y;
    this.z = z;
  }

  public Point3f toPoint3f() {
    return new Point3f(x, y, z);
  }

  public String toString() {
    return x + ", " + y + ", " + z;
  }
}
