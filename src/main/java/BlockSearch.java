import javax.swing.JTable;

/**
 * Selects the blocks of a block list view that hold an attribute with an id asked in hex.
 */
public class BlockSearch {
  protected BlockListView view;

  public BlockSearch(BlockListView view) {
    this.view = view;
  }

  /**
   * Asks the id and selects the blocks that hold it; Cancel selects nothing new.
   */
  public void setVisible(boolean visible) {
    if (!visible)
      return;
    HexInputDialog dialog = new HexInputDialog(view, "Find blocks", "Attribute ID:");
    dialog.show();
    if (dialog.accepted())
      select(dialog.getValue());
  }

  /**
   * Selects exactly the blocks that hold an attribute with the id, as one selection change.
   */
  public void select(int id) {
    JTable table = view.jTable;
    BlockList list = (BlockList)view.getList();
    table.getSelectionModel().setValueIsAdjusting(true);
    table.clearSelection();
    for (int i = 0; i < list.size(); i++) {
      BlockAttributeList attributes = list.blockAt(i).getAttributes();
      for (int j = 0; j < attributes.size(); j++)
        if (attributes.attributeAt(j).getID() == id) {
          table.addRowSelectionInterval(i, i);
          break;
        }
    }
    table.getSelectionModel().setValueIsAdjusting(false);
  }
}
