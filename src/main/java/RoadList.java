import java.util.Vector;

/**
 * The paths of a PSDL file.
 */
public class RoadList extends Vector {
  public Road roadAt(int index) {
    return (Road)elementAt(index);
  }
}
