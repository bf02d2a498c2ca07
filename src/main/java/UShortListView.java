import java.util.Vector;
import javax.swing.JPanel;
public class UShortListView extends JPanel {
  public UShortListView(String name) {}
  public void setList(Vector list) {}
}
