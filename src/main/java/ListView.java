import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A table of a list beside the data view of its selection. The table's popup menu adds and
 * removes rows through the hooks that the subclasses override.
 */
public class ListView extends JSplitPane implements ActionListener, ListSelectionListener {
  protected static final String[] MENU_ITEMS = { "Add row", "Insert row", "Insert row after", "Remove rows" };

  protected String viewName;
  protected JPopupMenu menu = new JPopupMenu();
  protected ListTableModel model;
  protected JTable jTable;
  protected JScrollPane tableScrollPane;
  protected DataView dataView;

  public ListView(String viewName, String columnTitle, Vector list) {
    super(HORIZONTAL_SPLIT);
    // The table and the data view share any lack or excess of width evenly.
    setResizeWeight(0.5);
    this.viewName = viewName;
    setName(viewName);
    model = new ListTableModel(columnTitle);
    jTable = new JTable(model);
    jTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    jTable.getColumnModel().getColumn(0).setMaxWidth(60);
    jTable.getSelectionModel().addListSelectionListener(this);
    for (int i = 0; i < MENU_ITEMS.length; i++) {
      JMenuItem item = new JMenuItem(MENU_ITEMS[i]);
      item.addActionListener(this);
      menu.add(item);
    }
    jTable.setComponentPopupMenu(menu);
    tableScrollPane = new JScrollPane(jTable);
    tableScrollPane.setComponentPopupMenu(menu);
    setLeftComponent(tableScrollPane);
    setRightComponent(null);
    if (list != null)
      setList(list);
  }

  public void setList(Vector list) {
    stopEditing();
    jTable.clearSelection();
    model.setList(list);
  }

  public Vector getList() {
    return model.getList();
  }

  /**
   * Shows the data view's component beside the table; null shows the table alone.
   */
  public void setDataView(DataView view) {
    dataView = view;
    setRightComponent(view == null ? null : view.getComponent());
  }

  public DataView getDataView() {
    return dataView;
  }

  public Object[] getSelectedValues() {
    int[] rows = jTable.getSelectedRows();
    Object[] values = new Object[rows.length];
    for (int i = 0; i < rows.length; i++)
      values[i] = getList().elementAt(rows[i]);
    return values;
  }

  /**
   * Redraws the rows after their elements were edited elsewhere, keeping the selection.
   */
  public void dataChanged() {
    jTable.repaint();
  }

  public void actionPerformed(ActionEvent e) {
    String command = e.getActionCommand();
    stopEditing();
    if (MENU_ITEMS[0].equals(command))
      addRow(0);
    else if (MENU_ITEMS[1].equals(command))
      addRow(1);
    else if (MENU_ITEMS[2].equals(command))
      addRow(2);
    else if (MENU_ITEMS[3].equals(command))
      removeSelectedRows();
  }

  /**
   * Ends an edit in the table, keeping what was typed, and takes the editor away, also from an
   * editor that does not tell the table it stopped, before the rows change.
   */
  protected void stopEditing() {
    if (jTable.isEditing())
      jTable.getCellEditor().stopCellEditing();
    jTable.removeEditor();
  }

  /**
   * The row at which addRow(op) inserts: op 0 at the end, op 1 at the selected row, op 2 after
   * the last selected row; 0 for ops 1 and 2 with nothing selected.
   */
  protected int insertRow(int op) {
    int[] rows = jTable.getSelectedRows();
    if (op == 0)
      return getList().size();
    if (rows.length == 0)
      return 0;
    return op == 1 ? rows[0] : rows[rows.length - 1] + 1;
  }

  /**
   * Adds a new element at the row that op chooses (see insertRow). A plain list view adds none.
   */
  protected void addRow(int op) {
  }

  protected void removeSelectedRows() {
    int[] rows = jTable.getSelectedRows();
    for (int i = rows.length - 1; i >= 0; --i)
      getList().remove(rows[i]);
    model.fireTableDataChanged();
  }

  public Object drag() {
    return null;
  }

  public void drop(Object object) {
  }

  public void valueChanged(ListSelectionEvent e) {
  }
}
