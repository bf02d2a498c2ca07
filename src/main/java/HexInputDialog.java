import java.awt.Component;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * A modal dialog that asks for a number in hex.
 */
public class HexInputDialog {
  protected JOptionPane pane;
  protected JDialog dialog;

  public HexInputDialog(Component parent, String title, String message) {
    pane = new JOptionPane(message, JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
    pane.setWantsInput(true);
    dialog = pane.createDialog(parent, title);
  }

  /**
   * Returns when the dialog is closed.
   */
  public void show() {
    dialog.setVisible(true);
    dialog.dispose();
  }

  /**
   * True when OK closed the dialog on a hex number.
   */
  public boolean accepted() {
    if (!Integer.valueOf(JOptionPane.OK_OPTION).equals(pane.getValue()))
      return false;
    try {
      getValue();
      return true;
    } catch (NumberFormatException e) {
      return false;
    }
  }

  public int getValue() {
    return Integer.parseInt(pane.getInputValue().toString().trim(), 16);
  }
}
