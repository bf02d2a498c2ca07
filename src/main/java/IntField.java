import javax.swing.JTextField;
public class IntField extends JTextField {
  public void setValue(int v) {}
  public int getValue() { return 0; }
}
