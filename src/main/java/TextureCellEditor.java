/*
 * Lets a table cell holding a texture be edited as its name text, handing the same texture object
 * back after renaming it.
 */
import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Edits a texture's name in place.
 */
public class TextureCellEditor extends DefaultCellEditor {
  protected TextureMap texture;

  public TextureCellEditor() {
    super(new JTextField());
  }

  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
    // Keeps the edited texture so stopCellEditing can rename it, and starts the text field with
    // its name.
    texture = (TextureMap)value;
    return super.getTableCellEditorComponent(table, texture.getName(), isSelected, row, column);
  }

  public Object getCellEditorValue() {
    return texture;
  }

  /**
   * Renames the texture to the text typed.
   */
  public boolean stopCellEditing() {
    // The rename happens before super ends editing, so the table gets the renamed texture back.
    texture.setName(((JTextField)getComponent()).getText());
    return super.stopCellEditing();
  }
}
