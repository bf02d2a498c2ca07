import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.event.ListSelectionEvent;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
  * Extends the ListView class to provide a view of a list of Block objects.
  *
  * Selections in the view are passed on to the view's block selection
  * listeners and to the underlying BlockList.
  */
public class BlockListView extends ListView {
  protected Vector blockSelectionListeners = new Vector();
  protected BlockSearch blockSearch;

  /**
    * Constructor.
    *
    * @param viewName A name for the view.
    */
  public BlockListView(String viewName) {
    super(viewName, "Type", null);
    initialize();
  }

  public BlockListView(Element element) {
    super("", "Type", null);
    initialize();
    setOptions(element);
  }

  /**
    * Sets up the table cell editor, and renderer, used to render and
    * edit Block objects in place, within the table.
    */
  protected void initialize() {
    blockSearch = new BlockSearch(this);

    JMenuItem searchItem = new JMenuItem("Find blocks...");
    searchItem.addActionListener(this);
    searchItem.setMnemonic(KeyEvent.VK_F);
    searchItem.setAccelerator(
      KeyStroke.getKeyStroke(KeyEvent.VK_F, ActionEvent.ALT_MASK));
    searchItem.getAccessibleContext().setAccessibleDescription(
      "Search for blocks");
    menu.add(searchItem);

    // The same class is also installed as the editor below. Editing writes to the block when it
    // stops.
    jTable.getColumnModel().getColumn(1).setCellRenderer(new BlockCellRenderer());

    // The renderer also serves as the editor, so that the Block data
    // is updated when the editing ends:

    jTable.setDefaultEditor(Block.class, new BlockCellRenderer());
    // Without an editable model, the table never asks for the editor.
    this.model.setEditable(true);
  }

  public void setList(Vector list) {
    super.setList(list);
    // The block view is unregistered and dropped. The next selection creates a fresh one in
    // valueChanged.
    removeBlockSelectionListener((BlockView)dataView);
    setDataView(null);
  }

  public void setOptions(Element options) {
    setName(options.getAttribute("NAME"));
  }

  public Element getOptions(Document owner) {
    Element elem = owner.createElement("BLOCK_LIST_VIEW");
    // Only the name is saved. setOptions reads it back from the NAME attribute.
    elem.setAttribute("NAME", viewName);
    return elem;
  }

  public void actionPerformed(ActionEvent e) {
    String command = e.getActionCommand();

    // Matches the menu item's label, which is its default action command. Renaming the item needs
    // this string changed too.
    if ("Find blocks...".equals(command))
      blockSearch.setVisible(true);
    else
      super.actionPerformed(e);
  }

  public void addBlockSelectionListener(BlockSelectionListener listener) {
    blockSelectionListeners.add(listener);
  }

  public void removeBlockSelectionListener(BlockSelectionListener listener) {
    blockSelectionListeners.remove(listener);
  }

  protected void removeSelectedRows() {
    int[] rows = jTable.getSelectedRows();

    // Descending order keeps lower indices valid. Each removal goes through BlockList.remove,
    // which also fixes connection indices.
    for (int i = rows.length - 1; i >= 0; --i)
      model.getList().remove(rows[i]);
    model.fireTableDataChanged();
    // Once the table is empty, the block view is unregistered and dropped, so the next selection
    // creates a new one.
    if (jTable.getRowCount() == 0) {
      removeBlockSelectionListener((BlockView)dataView);
      setDataView(null);
    }
  }

  // op: 0 adds at the end, 1 at the selected row, 2 after the last selected row.
  protected void addRow(int op) {
    BlockList list = (BlockList)model.getList();
    int row = 0;

    // Same row choice as in the attribute list: op 0 at the end, op 1 at the selected row or 0, op
    // 2 after the last selected row or 0.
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
    // The argument's static type is Block, so the BlockList.add overload that shifts connection
    // indices is called.
    list.add(row, new Block());
    model.fireTableDataChanged();
  }

  /**
    * Method invoked when the value of the list selection changes.
    *
    * The method creates the block view if needed, and passes the
    * selected blocks on to the block selection listeners and the list.
    *
    * @param e A ListSelectionEvent holding information about
    * the source of the event.
    */
  public void valueChanged(ListSelectionEvent e) {
    if (e.getValueIsAdjusting())
      return;

    // The block view is created on the first selection and registered as a listener, so it
    // receives the selection below.
    if (getDataView() == null) {
      setDataView(new BlockView());
      addBlockSelectionListener((BlockView)dataView);
    }

    // Set all the selected blocks in the selection events:

    Object[] values = getSelectedValues();

    // This view's listeners are notified first, then the list's own listeners.
    for (int i = 0; i < blockSelectionListeners.size(); ++i) {
  	  BlockSelectionListener listener =
      (BlockSelectionListener)blockSelectionListeners.elementAt(i);
  	  listener.blocksSelected(values);
    }

    BlockList list = (BlockList)getList();
    list.blocksSelected(values);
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
    * dropping of Block objects
    * onto it from another ListView.
    *
    * @param object The object being dropped onto the data view.
    */
  public void drop(Object object) {
    return;
  }
}
