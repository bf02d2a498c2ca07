import javax.swing.JTextField;

/**
 * A text field for a decimal number.
 */
public class FloatField extends JTextField {
  protected float value;

  public FloatField() {
    super(8);
  }

  public void setValue(float value) {
    this.value = value;
    setText("" + value);
  }

  /**
   * The number typed, or the last one if the text is not a number.
   */
  public float getValue() {
    try {
      value = Float.parseFloat(getText().trim());
    } catch (NumberFormatException e) {
    }
    return value;
  }
}
