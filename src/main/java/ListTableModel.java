import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * The table of a list view: the row index, then the element itself.
 */
public class ListTableModel extends AbstractTableModel {
  protected Vector list = new Vector();
  protected String columnTitle;
  protected boolean editable;

  public ListTableModel(String columnTitle) {
    this.columnTitle = columnTitle;
  }

  public Vector getList() {
    return list;
  }

  public void setList(Vector list) {
    this.list = list;
    fireTableDataChanged();
  }

  public void setEditable(boolean editable) {
    this.editable = editable;
  }

  public int getRowCount() {
    return list.size();
  }

  public int getColumnCount() {
    return 2;
  }

  public String getColumnName(int column) {
    return column == 0 ? "#" : columnTitle;
  }

  /**
   * The elements' own class, so that a table finds the editor set for it.
   */
  public Class getColumnClass(int column) {
    if (column == 0)
      return Integer.class;
    return list.isEmpty() ? Object.class : list.elementAt(0).getClass();
  }

  public Object getValueAt(int row, int column) {
    return column == 0 ? Integer.valueOf(row) : list.elementAt(row);
  }

  public boolean isCellEditable(int row, int column) {
    return editable && column == 1;
  }

  public void setValueAt(Object value, int row, int column) {
    list.setElementAt(value, row);
    fireTableRowsUpdated(row, row);
  }
}
