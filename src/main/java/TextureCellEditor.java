import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
public class TextureCellEditor extends DefaultCellEditor {
  public TextureCellEditor() { super(new JTextField()); }
}
