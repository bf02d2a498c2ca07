/**
 * The city's heights.
 */
public class HeightListView extends ListView {
  public HeightListView(String name) {
    super(name, "Height", null);
  }

  /**
   * Adds a height of 0.
   */
  protected void addRow(int op) {
    getList().add(insertRow(op), new Height(0));
    model.fireTableDataChanged();
  }
}
