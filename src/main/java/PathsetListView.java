import java.util.Vector;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * The pathsets, each row showing its number of points.
 */
public class PathsetListView extends ListView {
  public PathsetListView(String name) {
    super(name, "Pathset", null);
    jTable.setDefaultRenderer(PathPointList.class, new DefaultTableCellRenderer() {
      protected void setValue(Object value) {
        setText(((Vector)value).size() + " points");
      }
    });
  }

  /**
   * Adds an empty pathset.
   */
  protected void addRow(int op) {
    getList().add(insertRow(op), new PathPointList());
    model.fireTableDataChanged();
  }
}
