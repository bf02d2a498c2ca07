/**
 * An index into the height list.
 */
public class HeightRef extends UShort {
  public HeightRef(char index) {
    super(index);
  }

  public HeightRef(UShort index) {
    super(index.getCharValue());
  }

  public char getIndex() {
    return value;
  }

  public void setIndex(char index) {
    value = index;
  }
}
