/**
 * The city's vertices, x, y, z on each row.
 */
public class VertexListView extends ListView {
  public VertexListView(String name) {
    super(name, "Vertex", null);
  }

  /**
   * Adds a vertex at the origin.
   */
  protected void addRow(int op) {
    getList().add(insertRow(op), new Vertex3D(0, 0, 0));
    model.fireTableDataChanged();
  }
}
