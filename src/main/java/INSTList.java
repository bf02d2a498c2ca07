import java.util.Vector;

/**
 * The INST components placed on one block.
 */
public class INSTList extends Vector {
  public INSTComponent componentAt(int index) {
    return (INSTComponent)elementAt(index);
  }
}
