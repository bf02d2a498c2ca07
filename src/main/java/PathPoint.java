/**
 * A point of a pathset.
 */
public class PathPoint {
  protected Vertex3D point;

  public PathPoint(Vertex3D point) {
    this.point = point;
  }

  public Vertex3D getPoint() {
    return point;
  }

  public String toString() {
    return point.toString();
  }
}
