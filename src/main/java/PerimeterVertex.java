/**
 * A point of a block's perimeter: a vertex index and the block across the edge that starts there
 * ('\uffff' for none).
 */
public class PerimeterVertex {
  protected char index;
  protected char connectingBlock;

  public PerimeterVertex(char index, char connectingBlock) {
    this.index = index;
    this.connectingBlock = connectingBlock;
  }

  public char getIndex() {
    return index;
  }

  public void setIndex(char index) {
    this.index = index;
  }

  public char getConnectingBlock() {
    return connectingBlock;
  }

  public void setConnectingBlock(char connectingBlock) {
    this.connectingBlock = connectingBlock;
  }
}
