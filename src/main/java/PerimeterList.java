/*
 * A vector of perimeter points, each read back as PerimeterVertex.
 */
import java.util.Vector;

public class PerimeterList extends Vector {
  public PerimeterVertex perimeterAt(int index) {
    return (PerimeterVertex)elementAt(index);
  }
}
