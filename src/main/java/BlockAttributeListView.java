import java.util.Vector;

import javax.swing.event.ListSelectionEvent;

/**
  * Provides a view of the list of block attributes of a block.
  *
  * In addition to the standard list view fair, the class provides
  * an overriding of the valueChanged() method. This method ensures
  * that the selected block attribute is viewed in a view (an appropriate
  * sub-class of the class BlockAttributeView) specific to that kind
  * of block attribute. The dataViews vector is used to store the
  * block attribute views.
  *
  * The drag() and drop() methods are overridden as dummies, as this class
  * does not support the dragging of its contents onto another ListView or
  * the dropping of BlockAttribute objects onto it.
  */
public class BlockAttributeListView extends ListView {
  /**
   * Holds one view per attribute, at the same index as the attribute in the model list. Every
   * insert into or removal from the list must be mirrored here, or selecting a row shows the wrong
   * view.
   */
  protected Vector dataViews = new Vector();

  /**
    * Constructor.
    *
    * @param viewName A name for the view.
    */
  public BlockAttributeListView(String viewName) {
    super(viewName, "Attribute", null);
  }

  /**
    * Removes the selected rows from the list.
    */
  protected void removeSelectedRows() {
    int[] rows = jTable.getSelectedRows();

    // Removes from the highest selected index down, so each removal leaves the lower indices still
    // to be removed in place. For example, with rows 1 and 3 selected, row 3 goes first and row 1
    // still names the same attribute.
    for (int i = rows.length - 1; i >= 0; --i) {
      model.getList().remove(rows[i]);
      dataViews.remove(rows[i]);
    }
    model.fireTableDataChanged();
  }

  /**
    * Method invoked as a result of a menu item selection.
    * Adds a row to the list.  A new attribute, with the specified ID,
    * is added to the list of block attributes.  At the same time,
    * an appropriate view is added to the list of views.
    *
    * @param op Selects where the new row is added: 0 at the end,
    * 1 at the selected row, 2 after the last selected row.
    */
  protected void addRow(int op) {
    HexInputDialog dialog = new HexInputDialog(this,
      "Add block attribute", "Enter block attribute ID:");
    dialog.show();
    if (dialog.accepted()) {
      // The dialog value is cast to char, so only its low 16 bits become the attribute ID.
      BlockAttribute a = BlockAttribute.getInstance((char)dialog.getValue(),
        Config.getVertexList(), Config.getHeightList(),
        Config.getTextureList());
      BlockAttributeList list = (BlockAttributeList)model.getList();
      int row = 0;

      // With op 1 and no selection, or op 2 and no selection, the row goes at the top. With op 2
      // and rows 2 and 4 selected, it goes at 5. Any other op value also inserts at 0.
      switch (op) {
        case 0 :
          row = list.size();
          break;
        case 1 :
          row = jTable.getSelectedRow();
          if (row == -1)
          row = 0;
          break;
        case 2 : {
          int[] rows = jTable.getSelectedRows();
          if (rows.length == 0)
            row = 0;
          else
            row = rows[rows.length - 1] + 1;
          break;
        }
      }
      list.add(row, a);

      BlockAttributeView view = BlockAttributeView.getInstance(a);
      dataViews.add(row, view);
      model.fireTableDataChanged();
    }
  }

  /**
    * Method invoked to set the list associated with the view.
    *
    * In addition to its parents action, this method ensures that a
    * block attribute view exists, for each block attribute in the list.
    *
    * @param list A vector containing BlockAttribute objects.
    */
  public void setList(BlockAttributeList list) {
    super.setList(list);
    // Cleared before rebuilding so the views match the new list one for one.
    dataViews.clear();

    BlockAttributeList al = (BlockAttributeList)model.getList();
    for (int i = 0; i < al.size(); ++i) {
      BlockAttributeView v =
        BlockAttributeView.getInstance(al.attributeAt(i));
      dataViews.add(v);
    }
  }

  /**
    * Method invoked when the value of the list selection changes.
    *
    * The method displays the view appropriate to the selected
    * block attribute.
    *
    * @param e A ListSelectionEvent holding information about
    * the source of the event.
    */
  public void valueChanged(ListSelectionEvent e) {
    // Ignores intermediate events while the selection is still being dragged.
    if (e.getValueIsAdjusting())
      return;

    int row = jTable.getSelectedRow();
    if (row != -1) {
      boolean applyDivider = false;

      // The divider is moved to the middle only when no view was shown before. Switching between
      // attributes keeps a divider position the user has set.
      if (getDataView() == null)
        applyDivider = true;
      setDataView((DataView)dataViews.elementAt(row));
      if (applyDivider)
        setDividerLocation(0.5);
    }
    else {
      setDataView(null);
      // With nothing selected, a divider at 1.0 gives the whole area to the list.
      setDividerLocation(1.0);
    }
    revalidate();
  }

  /**
    * Dummy method.
    *
    * This method always returns null because the view does not support
    * dragging its contents onto another ListView.
    *
    * @return Always null.
    */
  public Object drag() {
    return null;
  }

  /**
    * Dummy method.
    *
    * This method does nothing, because the view does not support the
    * dropping of BlockAttribute objects
    * onto it from another ListView.
    *
    * @param object The object being dropped onto the data view.
    */
  public void drop(Object object) {
    return;
  }
}
