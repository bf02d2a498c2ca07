/**
 * An index into the vertex list, stored in an attribute's data like any other word.
 */
public class VertexRef extends UShort {
  public VertexRef(char index) {
    super(index);
  }

  public char getIndex() {
    return value;
  }

  public void setIndex(char index) {
    value = index;
  }
}
