import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * A table of 16-bit words in hex, each editable in place.
 */
public class UShortListView extends JScrollPane {
  protected ListTableModel model;

  public UShortListView(String name) {
    model = new ListTableModel(name) {
      public Class getColumnClass(int column) {
        return column == 0 ? Integer.class : Object.class;
      }

      public void setValueAt(Object value, int row, int column) {
        try {
          setWord(row, (char)Integer.parseInt(value.toString().trim(), 16));
        } catch (NumberFormatException e) {
        }
        fireTableRowsUpdated(row, row);
      }
    };
    model.setEditable(true);
    JTable table = new JTable(model);
    table.getColumnModel().getColumn(0).setMaxWidth(60);
    setViewportView(table);
    setPreferredSize(new Dimension(120, 150));
  }

  public void setList(Vector list) {
    model.setList(list);
  }

  /**
   * Puts a new word in place of the one at the row.
   */
  protected void setWord(int row, char value) {
    model.getList().setElementAt(new UShort(value), row);
  }
}
