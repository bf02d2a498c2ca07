import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * A small window with a note and a progress bar for the work of a background thread. Every call
 * may come from any thread; the window is changed on the event thread.
 */
public class ProgressWindow extends JDialog {
  protected JLabel note = new JLabel(" ");
  protected JProgressBar bar = new JProgressBar();

  public ProgressWindow(Frame owner, String title) {
    super(owner, title, false);
    JPanel panel = new JPanel(new BorderLayout(0, 8));
    panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    panel.add(note, BorderLayout.NORTH);
    panel.add(bar, BorderLayout.CENTER);
    setContentPane(panel);
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
  }

  public void open() {
    later(() -> {
      setSize(320, 100);
      setLocationRelativeTo(getOwner());
      setVisible(true);
    });
  }

  public void close() {
    later(() -> dispose());
  }

  public void setMinimum(int n) {
    later(() -> bar.setMinimum(n));
  }

  public void setMaximum(int n) {
    later(() -> bar.setMaximum(n));
  }

  public void setProgress(int n) {
    later(() -> bar.setValue(n));
  }

  public void setNote(String text) {
    later(() -> note.setText(text));
  }

  protected void later(Runnable r) {
    SwingUtilities.invokeLater(r);
  }
}
