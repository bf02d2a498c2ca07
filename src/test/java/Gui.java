import java.awt.Component;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.Window;
import java.io.File;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Drives the program as a user would: its own start, its menus, its file choosers and the option
 * panes it shows.
 */
public class Gui {
  static MainWindow window() {
    if (Config.mainWindow == null)
      MainWindow.main(new String[0]);
    return (MainWindow)Config.mainWindow;
  }

  /**
   * Clicks a menu item on the event thread, as a user's click arrives, and returns at once.
   */
  static void click(String menu, String item) {
    JMenuBar bar = window().getJMenuBar();
    for (int m = 0; m < bar.getMenuCount(); m++)
      if (bar.getMenu(m).getText().equals(menu)) {
        JMenuItem found = find(bar.getMenu(m), item);
        if (found != null) {
          SwingUtilities.invokeLater(found::doClick);
          return;
        }
      }
    throw new AssertionError("no menu item " + menu + " > " + item);
  }

  static JMenuItem find(JMenu menu, String item) {
    for (int i = 0; i < menu.getItemCount(); i++) {
      JMenuItem m = menu.getItem(i);
      if (m instanceof JMenu && find((JMenu)m, item) != null)
        return find((JMenu)m, item);
      if (m != null && item.equals(m.getText()))
        return m;
    }
    return null;
  }

  /**
   * Lets both file dialogs of the window choose f without showing them.
   */
  static void choose(File f) {
    MainWindow w = window();
    w.openFileChooser = new Chooser(w, f);
    w.saveFileChooser = new Chooser(w, f);
  }

  static class Chooser extends FileDialog {
    File file;

    Chooser(MainWindow w, File file) {
      super(w);
      this.file = file;
    }

    public void show() {
    }

    public String getDirectory() {
      return file.getParent() + File.separator;
    }

    public String getFile() {
      return file.getName();
    }
  }

  /**
   * Waits for an option pane, types text into its field (if given), presses its first button and
   * returns its message.
   */
  static String answer(String text) throws Exception {
    long end = System.currentTimeMillis() + 20000;
    while (System.currentTimeMillis() < end) {
      for (Window w : Window.getWindows()) {
        JOptionPane pane = w instanceof JDialog && w.isShowing() ? ListViewTest.find(w, JOptionPane.class, null) : null;
        if (pane != null) {
          String[] message = new String[1];
          SwingUtilities.invokeAndWait(() -> {
            Object m = pane.getMessage();
            message[0] = m instanceof Component ? ListViewTest.find((Component)m, javax.swing.JTextArea.class, null).getText() : String.valueOf(m);
            if (text != null)
              field(pane).setText(text);
            button(pane).doClick();
          });
          return message[0];
        }
      }
      Thread.sleep(50);
    }
    throw new AssertionError("no option pane shown");
  }

  static JTextField field(JOptionPane pane) {
    return ListViewTest.find(pane, JTextField.class, null);
  }

  /**
   * The first option button (scroll bars hold buttons without text).
   */
  static AbstractButton button(Component c) {
    if (c instanceof javax.swing.JButton && !((javax.swing.JButton)c).getText().isEmpty())
      return (AbstractButton)c;
    if (c instanceof Container)
      for (Component child : ((Container)c).getComponents())
        if (button(child) != null)
          return button(child);
    return null;
  }

  /**
   * Waits until the event thread has handled everything queued so far.
   */
  static void idle() throws Exception {
    SwingUtilities.invokeAndWait(() -> {});
  }

  static void waitFor(BooleanSupplier condition) throws Exception {
    long end = System.currentTimeMillis() + 20000;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end)
        throw new AssertionError("timed out");
      Thread.sleep(20);
    }
    idle();
  }
}
