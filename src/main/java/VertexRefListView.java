import java.util.Vector;
import javax.swing.JPanel;
public class VertexRefListView extends JPanel {
  public VertexRefListView(String name) {}
  public void setList(Vector list) {}
}
