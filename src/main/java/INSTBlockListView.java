import javax.swing.event.ListSelectionEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * The blocks of the city with the names of the INST components placed on each. Rows are added
 * and removed as in the block list, through BlockList.
 */
public class INSTBlockListView extends BlockListView {
  public INSTBlockListView(String viewName) {
    super(viewName);
  }

  protected void initialize() {
    TableColumn column = jTable.getColumnModel().getColumn(1);
    column.setHeaderValue("Components");
    column.setCellRenderer(new DefaultTableCellRenderer() {
      protected void setValue(Object value) {
        INSTList list = ((Block)value).getINSTList();
        String names = "";
        for (int i = 0; i < list.size(); i++)
          names += (i == 0 ? "" : ", ") + list.componentAt(i).getName();
        setText(names);
      }
    });
  }

  /**
   * The INST list has no data view.
   */
  public void valueChanged(ListSelectionEvent e) {
  }
}
