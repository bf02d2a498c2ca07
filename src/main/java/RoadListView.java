/**
 * The paths of the PSDL file: lanes, flags and blocks of each.
 */
public class RoadListView extends ListView {
  public RoadListView(String name) {
    super(name, "Road", null);
  }

  /**
   * Adds a path with no lanes and no blocks.
   */
  protected void addRow(int op) {
    getList().add(insertRow(op), new Road());
    model.fireTableDataChanged();
  }
}
