import java.util.Vector;

/**
 * A pathset: points in pairs, one on each side of the path, drawn as a decal strip.
 */
public class PathPointList extends Vector {
  public PathPoint pathPointAt(int index) {
    return (PathPoint)elementAt(index);
  }
}
