/*
 * A vector of pathsets, each read back as a PathPointList.
 */
import java.util.Vector;

public class PathsetList extends Vector {
  public PathPointList pathsetAt(int index) {
    return (PathPointList)elementAt(index);
  }
}
