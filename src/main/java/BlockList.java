import java.util.Vector;

/**
  * Data model used to store a list of Block objects.
  *
  * The implementation is based on Vector.  Blocks contain perimeter
  * lists, and a perimeter vertex may be connected to another block
  * by that block's index in this list.  This class implements a number
  * of methods to keep those connections consistent.
  *
  * The blockAt() method wraps the parent Vector's elementAt() method,
  * and removes the need for casting that would otherwise occur if the
  * parent's elementAt() method were used directly.
  *
  * The add() and remove() methods ensure that connection data held by
  * PerimeterVertex objects are updated when blocks are added or removed
  * to and from the block list.
  *
  * The blocksSelected() method passes block selections on to any
  * block selection listeners.
  */
public class BlockList extends Vector {
  /**
   * Listeners are notified in the order they were added.
   */
  protected Vector blockSelectionListeners = new Vector();

  /**
    * Returns the Block at the specified position.
    *
    * @param index Index of the block.
    * @return The Block object at the specifed index. The returned object
    * is defined to be a Block object to avoid the casting that would
    * otherwise be forced upon the caller by Vector's elementAt() method.
    */
  public Block blockAt(int index) {
    return (Block)super.elementAt(index);
  }

  /**
    * Moves a Block to a new index position.
    *
    * @param oldIndex Old index location of the block to be moved.
    * @param newIndex New index location of the block to be moved.
    */
  public void move(int oldIndex, int newIndex) {
    Object temp = super.remove(oldIndex);
    super.add(newIndex, temp);

    // Connections follow the blocks: the moved block is now at newIndex, and the blocks it
    // passed are one place nearer to oldIndex ('\uffff', no connection, is above them all).
    for (int b = 0; b < size(); ++b) {
      PerimeterList p = blockAt(b).getPerimeter();
      for (int i = 0; i < p.size(); ++i) {
        PerimeterVertex v = p.perimeterAt(i);
        char a = v.getConnectingBlock();
        if (a == oldIndex)
          v.setConnectingBlock((char)newIndex);
        else if (a > oldIndex && a <= newIndex)
          v.setConnectingBlock((char)(a - 1));
        else if (a >= newIndex && a < oldIndex)
          v.setConnectingBlock((char)(a + 1));
      }
    }
  }

  /**
    * Adds a block to the list.
    *
    * When a Block is added to the list, all PerimeterVertex objects
    * connecting with the block at that or subsequent positions
    * have their connection indices incremented.
    *
    * @param index The index at which the block is inserted.
    * @param o The Block object to be inserted.
    * @see #remove(int)
    */
  public void add(int index, Block o) {
    // The block is inserted first, then indices are shifted. The loop also visits the new block's
    // own perimeter. For example, inserting at 2 turns a connection to 2 into 3 and leaves a
    // connection to 1 alone.
    super.add(index, o);

    // Increment all connecting pointers that were at or above the
    // insertion index ('\uffff' marks no connection).

    for (int b = 0; b < size(); ++b) {
      PerimeterList p = blockAt(b).getPerimeter();
      for (int i = 0; i < p.size(); ++i) {
        PerimeterVertex v = p.perimeterAt(i);
        char a = v.getConnectingBlock();
        if (a != '\uffff') {
          if (a >= index)
            v.setConnectingBlock((char)(a + 1));
        }
      }
    }
  }

  /**
    * Removes the Block at a specified index from the list.
    *
    * When a Block is removed from the list, all PerimeterVertex objects
    * connecting with that or subsequent blocks have their connection
    * indices decremented.  PerimeterVertex objects connecting to the
    * removed block are also removed.
    *
    * @param index The index of the block to be removed.
    * @return The removed Block.
    * @see #add(int, Block)
    */
  public Object remove(int index) {
    // Decrement all connecting pointers that were at or above the
    // removal index ('\uffff' marks no connection).

    // And remove all connecting pointers to the block that
    // is being removed.

    for (int b = 0; b < size(); ++b) {
      PerimeterList p = blockAt(b).getPerimeter();
      for (int i = 0; i < p.size(); ++i) {
        PerimeterVertex v = p.perimeterAt(i);
        char a = v.getConnectingBlock();
        if (a != '\uffff') {
          // Removing block 3 turns a connection to 5 into 4, drops the vertex connecting to 3, and
          // leaves a connection to 2 alone.
          if (a >= index) {
            v.setConnectingBlock((char)(a - 1));
            if (a == index) {
              // i-- re-examines the same index, so the vertex that slides into this slot is not
              // skipped.
              p.remove(i--);    // Remove connection
            }
          }
        }
      }
    }
    // Shifting runs before the removal, so the removed block's perimeter is adjusted too.
    return (Block)super.remove(index);
  }

  public void addBlockSelectionListener(BlockSelectionListener listener) {
    blockSelectionListeners.add(listener);
  }

  public void removeBlockSelectionListener(BlockSelectionListener listener) {
    blockSelectionListeners.remove(listener);
  }

  /**
   * Every listener receives the same array.
   */
  protected void fireBlockSelection(Object[] blocks) {
    for (int i = 0; i < blockSelectionListeners.size(); ++i) {
      BlockSelectionListener listener =
        (BlockSelectionListener)blockSelectionListeners.elementAt(i);
      listener.blocksSelected(blocks);
    }
  }

  /**
    * Method called in response to the selection of blocks.
    *
    * Passes the selection on to all block selection listeners.
    */
  public void blocksSelected(Object[] blocks) {
    fireBlockSelection(blocks);
  }
}
