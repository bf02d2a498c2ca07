/*
 * A Vector of a block's attributes, with a typed accessor that casts elements.
 */
import java.util.Vector;

public class BlockAttributeList extends Vector {
  public BlockAttribute attributeAt(int index) {
    return (BlockAttribute)elementAt(index);
  }
}
