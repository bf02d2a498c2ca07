import javax.swing.JPanel;
public class TerrainView extends JPanel {
  public TerrainView(String name) { setName(name); }
  public void close() {}
}
