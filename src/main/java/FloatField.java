import javax.swing.JTextField;
public class FloatField extends JTextField {
  public void setValue(float v) {}
  public float getValue() { return 0; }
}
