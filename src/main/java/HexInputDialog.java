import java.awt.Component;
public class HexInputDialog {
  public HexInputDialog(Component parent, String title, String message) {}
  public void show() {}
  public boolean accepted() { return false; }
  public int getValue() { return 0; }
}
