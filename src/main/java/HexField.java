import javax.swing.JTextField;

/**
 * A text field holding a number in hex.
 */
public class HexField extends JTextField {
  protected int value;

  public void setValue(int value) {
    this.value = value;
    setText(Integer.toHexString(value));
  }

  /**
   * The number typed; the last one set while the text is not hex.
   */
  public int getValue() {
    try {
      value = Integer.parseInt(getText().trim(), 16);
    } catch (NumberFormatException e) {
    }
    return value;
  }
}
