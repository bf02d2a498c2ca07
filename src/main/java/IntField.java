import javax.swing.JTextField;

/**
 * A text field for a whole number.
 */
public class IntField extends JTextField {
  protected int value;

  public IntField() {
    super(8);
  }

  public void setValue(int value) {
    this.value = value;
    setText("" + value);
  }

  /**
   * The number typed, or the last one if the text is not a number.
   */
  public int getValue() {
    try {
      value = Integer.parseInt(getText().trim());
    } catch (NumberFormatException e) {
    }
    return value;
  }
}
