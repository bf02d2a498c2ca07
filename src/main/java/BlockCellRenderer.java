import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
  * Provides a cell renderer for a Block object, used in the
  * JTable component of the BlockListView class.
  *
  * As a renderer, the contents of a Block object is displayed
  * in a single line, with each bit of the block's type displayed
  * as a checkbox.  The cell rendering component is actually a
  * JPanel containing various other GUI components.  Because
  * of this, a specialized tool tip strategy is adopted, that
  * uses the tool tips of these components, defaulting to the
  * JPanel's own tool-tip.
  *
  * As a cell editor, the checkboxes and the hex field, containing
  * the prop rule, are written back to the edited block when
  * editing stops.
  */
public class BlockCellRenderer extends JPanel
  implements TableCellRenderer, TableCellEditor {
  /**
   * bit[i] shows type bit i, with mask 1 << i.
   */
  protected JCheckBox[] bit = new JCheckBox[8];
  protected HexField hexField = new HexField();
  protected Block currentBlock;

  /**
    * Constructor.
    */
  public BlockCellRenderer() {
    GridBagLayout gbag = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    setLayout(gbag);
    c.anchor = GridBagConstraints.NORTHWEST;
    c.insets = new Insets(0, 0, 0, 0);
    c.weighty = 1;
    // Added from bit 7 down to 0, so the highest bit is leftmost and the row reads like a binary
    // number.
    for (int i = 7; i >= 0; --i) {
      bit[i] = new JCheckBox();
      bit[i].setMargin(new Insets(0, 0, 0, 0));
      add(bit[i], c);
    }
    hexField.setToolTipText("Prop rule");
    // The hex field ends the row and stretches over the remaining width.
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.weightx = 1;
    add(hexField, c);
  }

  /**
    * Returns the tool tip text appropriate to the position of the mouse.
    *
    * A loop compares the bounds of the component that forms the renderer
    * (actually a JPanel containing various Swing components) with the
    * current mouse position.  If the mouse is within the bounds of one of
    * these components, that same component's tool tip (set independently
    * elsewhere) is returned.  If no component's bounds contain the mouse
    * position, the object's own tool tip is returned.
    *
    * @param e Event specifying the mouse position.
    * @return The tool tip text for the component being pointed at by the
    * mouse.
    */
  public String getToolTipText(MouseEvent e) {
    JComponent component;
    boolean componentFound = false;
    int i = 0;
    // Stops at the first child whose bounds contain the mouse point. Every child must be a
    // JComponent, or the cast throws.
    for (component = null; i < getComponentCount() && !componentFound;) {
      component = (JComponent)getComponent(i);
      if (component.getBounds(null).contains(e.getPoint()))
        componentFound = true;
      else
        i++;
    }
    // Falls back to the panel's own tip, which getComponent sets to the block type in hex.
    if (componentFound)
      return component.getToolTipText();
    else
      return getToolTipText();
  }

  /**
    * Sets component values based on the specified object.
    *
    * The method fills in the necessary details used by the renderer
    * based on the passed in value object.  The same component is used
    * for expressing both a Block object's contents, and to be an in-cell
    * editor.  Used by the "getTableCellRendererComponent" and
    * "getTableCellEditorComponent" methods in the implementation of
    * their TableCellRenderer or TableCellEditor interfaces.
    *
    * @param table Table requiring the cell renderer for an object.
    * @param value Value being expressed in the cell.
    * @param isSelected true if this method was called to render a selection.
    * @param hasFocus true if the component is to be displayed with the focus.
    * @param row Row of the cell being rendered.
    * @param column Column of the cell being rendered.
    * @return the Component being used for renderer action.
    */
  protected Component getComponent(
    JTable table, Object value, boolean isSelected,
    boolean hasFocus, int row, int column) {

    // The checkboxes get the same background as the panel, so a selected row is shaded evenly.
    Color bgColor = null;

    if (isSelected)
      bgColor = table.getSelectionBackground();
    else
      bgColor = table.getBackground();
    Block block = (Block)value;
    // For a type of 18, the tip reads "Type 0x12".
    setToolTipText("Type 0x" + Integer.toHexString(block.getType()));

    // The mask doubles each pass: 1, 2, 4 ... 128 for i = 0 to 7. Only the low eight type bits are
    // shown.
    int mask = 1;
    for (int i = 0; i < 8; ++i) {
      bit[i].setBackground(bgColor);
      bit[i].setSelected(block.isType(mask));
      bit[i].setToolTipText(Block.TYPE_NAME[i]);
      mask <<= 1;
    }
    hexField.setValue(block.getUnknown());

    setBackground(bgColor);
    // The same panel instance serves every cell. All of its state must therefore be reset on each
    // call, or values leak between rows.
    return this;
  }

  /**
    * Method called by Swing to get a Component object through which
    * a table cell can be rendered.
    *
    * The method, which implements the TableCellRenderer interface,
    * calls the object's getComponent protected method to fill in the
    * details used in the rendering process, and then returns the
    * Component object.
    *
    * @param table Table requiring the cell renderer for an object.
    * @param value Value being expressed in the cell.
    * @param isSelected true if this method was called to render a selection.
    * @param hasFocus true if the component is to be displayed with the focus.
    * @param row Row of the cell being rendered.
    * @param column Column of the cell being rendered.
    * @return the Component being used for renderer action [this object].
    */
  public Component getTableCellRendererComponent(
    JTable table, Object value, boolean isSelected,
    boolean hasFocus, int row, int column) {

    return getComponent(table, value, isSelected, hasFocus, row, column);
  }

  // ----------------------------------------------------------------------
  // Methods of the TableCellEditor interface.
  // ----------------------------------------------------------------------

  /**
    * Method called by Swing to get a Component object through which
    * a table cell can be edited.
    *
    * The method, which implements the TableCellEditor interface,
    * calls the object's getComponent protected method to fill in the
    * details used in the editing process, and then returns the
    * Component object.
    *
    * @param table Table requiring the cell renderer for an object.
    * @param value Value being edited with the cell.
    * @param isSelected true if this method was called to render a selection.
    * @param row Row of the cell being edited.
    * @param column Column of the cell being edited.
    * @return the Component being used for editing [this object].
    */
  public Component getTableCellEditorComponent(
    JTable table, Object value, boolean isSelected, int row, int column) {

    // Remembers the edited block so stopCellEditing can write back to it.
    currentBlock = (Block)value;
    // The editor is always drawn as selected and focused.
    return getComponent(table, value, true, true, row, column);
    }

  /**
    * Retrieves the contents of the edit component when an in-cell edit
    * is stopped.
    *
    * @return An object expressing the current data value of the data.
    */
  public Object getCellEditorValue() {
    System.err.println("getCellEditorValue");
    // Returns the same Block object, which stopCellEditing has already updated.
    return currentBlock;
  }

  /**
    * Dummy method, included as part of the TableCellEditor interface
    * implementation.
    *
    * @param event An event generated by the table to indicate
    * that editing _could_ begin.
    * @return true.
    */
  public boolean isCellEditable(EventObject event) {
    return true;
  }

  /**
    * Dummy method, included as part of the TableCellEditor interface
    * implementation.
    *
    * @param event An event generated by the table to indicate
    * that editing _could_ begin.
    * @return true.
    */
  public boolean shouldSelectCell(EventObject event) {
    return true;
  }

  /**
    * Method called by Swing to force a termination of editing process.
    *
    * The method, which implements the TableCellEditor interface,
    * completes the editing action by writing the in-cell
    * component contents back to the edited block.
    *
    * @return Always true.
    */
  public boolean stopCellEditing() {
// The type is rebuilt from the eight boxes only. For example, boxes 0 and 3 checked give 1 | 8 =
// 9.
int mask = 1;
int type = 0;
for (int i = 0; i < 8; ++i) {
  if (bit[i].isSelected())
    type |= mask;
  mask <<= 1;
}
currentBlock.setType(type);

// The prop rule is written back from the hex field.
currentBlock.setUnknown(hexField.getValue());

    // Editing is never refused.
    return true;
  }

  /**
    * Dummy method, included as part of the TableCellEditor
    * interface implementation.
    */
  public void cancelCellEditing() {
    // The block stays unchanged, because values are written back only in stopCellEditing.
    System.err.println("Cancel");
  }

  /**
    * Dummy method, included as part of the TableCellEditor
    * interface implementation.
    *
    * @param ce A CellEditorListener that will not be added.
    */
  public void addCellEditorListener(CellEditorListener ce) {}

  /**
    * Dummy method, included as part of the TableCellEditor interface
    * implementation.
    *
    * @param ce A CellEditorListener that will not be removed.
    */
  public void removeCellEditorListener(CellEditorListener ce) {}
}
