/*
 * Tests Tools > Random terrain by answering its dialog from a second thread. answer must be called
 * before randomCity: its thread checks every 50 ms, on the event thread, for a showing JDialog,
 * and press walks that dialog's components depth first, typing the size into each IntField met and
 * clicking the named button. After OK the test polls until the terrain's scene reaches the
 * expected count before checking the lists.
 */
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Tools > Random terrain: a confirmed dialog fills the lists and the terrain, a cancelled one
 * changes nothing.
 */
public class RandomCityTest {
  /**
   * Presses the button named in the dialog about to open, after typing size into its size field.
   */
  static void answer(final String button, final String size) {
    // The thread ends once a dialog has been pressed; any exception, an interrupt included, ends
    // it quietly.
    new Thread() {
      public void run() {
        final boolean[] pressed = {false};
        try {
          while (!pressed[0]) {
            Thread.sleep(50);
            SwingUtilities.invokeAndWait(new Runnable() {
              public void run() {
                Window[] windows = Window.getWindows();
                for (int i = 0; i < windows.length && !pressed[0]; i++)
                  if (windows[i] instanceof JDialog && windows[i].isShowing())
                    pressed[0] = press(windows[i], button, size);
              }
            });
          }
        } catch (Exception e) {
        }
      }
    }.start();
  }

  /**
   * Returns true once the button is clicked, which stops the search at every level; IntFields met
   * before it get the size, and a null size types nothing.
   */
  static boolean press(Container c, String button, String size) {
    Component[] children = c.getComponents();
    for (int i = 0; i < children.length; i++) {
      if (children[i] instanceof IntField && size != null)
        ((IntField)children[i]).setText(size);
      if (children[i] instanceof JButton && ((JButton)children[i]).getText().equals(button)) {
        ((JButton)children[i]).doClick();
        return true;
      }
      if (children[i] instanceof Container && press((Container)children[i], button, size))
        return true;
    }
    return false;
  }

  @Test
  public void randomTerrainFillsTheListsOnlyWhenConfirmed() throws Exception {
    MainWindow window = Gui.window();
    BlockList blocks = Config.getBlockList();
    answer("Cancel", "17");
    window.randomCity();
    assertSame(blocks, Config.getBlockList());

    answer("OK", "17");
    window.randomCity();
    // Up to 200 checks 50 ms apart, about ten seconds, for the 64 block nodes.
    for (int i = 0; i < 200 && Config.getTerrain().scene.numChildren() != 64; i++)
      Thread.sleep(50);
    assertEquals(64, Config.getTerrain().scene.numChildren());
    // 17 x 17 vertices give 64 blocks and 129 x 129 give 64 x 64: ((size - 1) / 2) squared in
    // both.
    assertEquals(64, Config.getBlockList().size());
    assertEquals(17 * 17, Config.getVertexList().size());
    boolean hilly = false;
    for (int i = 0; i < Config.getVertexList().size(); i++)
      hilly |= Config.getVertexList().vertexAt(i).y != 0;
    assertTrue(hilly);
    // The side length spans the grid, centred on the origin.
    assertEquals(-250f, Config.getVertexList().vertexAt(0).x, 0);
    // Index 16 closes the first row of 17.
    assertEquals(250f, Config.getVertexList().vertexAt(16).x, 0);
  }

  /**
   * A size past 129 would take vertex indices past 65535, so 129 is used.
   */
  @Test
  public void aSizeTooLargeForTheIndicesIsCut() throws Exception {
    MainWindow window = Gui.window();
    answer("OK", "257");
    window.randomCity();
    Gui.waitFor(() -> Config.getTerrain().scene.numChildren() == 64 * 64);
    assertEquals(129 * 129, Config.getVertexList().size());
    assertEquals(64 * 64, Config.getBlockList().size());
  }
}
