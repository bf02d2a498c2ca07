import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Window;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

/**
 * The list views of View > Views, and the helpers the view tests share.
 */
public class ListViewTest {
  @Before
  public void start() throws Exception {
    closeViews();
    Gui.click("File", "New");
    Gui.idle();
  }

  static void closeViews() throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      for (JInternalFrame f : ((JDesktopPane)Gui.window().getContentPane()).getAllFrames())
        f.doDefaultCloseAction();
    });
  }

  /**
   * Opens a view through View > Views and returns it once it is shown.
   */
  static ListView open(String item, Vector views) throws Exception {
    int n = views.size();
    Gui.click("View", item);
    Gui.waitFor(() -> views.size() > n);
    return (ListView)views.lastElement();
  }

  static void select(ListView view, int... rows) throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      view.jTable.clearSelection();
      for (int row : rows)
        view.jTable.addRowSelectionInterval(row, row);
    });
  }

  /**
   * Clicks an item of the view's popup menu, as a user's click arrives.
   */
  static void menu(ListView view, int item) throws Exception {
    SwingUtilities.invokeLater(((JMenuItem)view.menu.getComponent(item))::doClick);
    Gui.idle();
  }

  /**
   * Presses the button of that text in a shown dialog.
   */
  static void press(String text) throws Exception {
    AbstractButton[] found = new AbstractButton[1];
    Gui.waitFor(() -> (found[0] = shown(AbstractButton.class, text)) != null);
    SwingUtilities.invokeLater(found[0]::doClick);
    Gui.idle();
  }

  /**
   * A component of the type in a shown dialog, a button only with that text.
   */
  static <T> T shown(Class<T> type, String text) {
    for (Window w : Window.getWindows())
      if (w instanceof JDialog && w.isShowing()) {
        T t = find(w, type, text);
        if (t != null)
          return t;
      }
    return null;
  }

  static <T> T find(Component c, Class<T> type, String text) {
    if (type.isInstance(c) && (text == null || text.equals(((AbstractButton)c).getText())))
      return type.cast(c);
    if (c instanceof java.awt.Container)
      for (Component child : ((java.awt.Container)c).getComponents())
        if (find(child, type, text) != null)
          return find(child, type, text);
    return null;
  }

  static String text(ListView view, int row) {
    return ((JLabel)view.jTable.prepareRenderer(view.jTable.getCellRenderer(row, 1), row, 1)).getText();
  }

  @Test
  public void viewsShowTheOpenedFileAndNewEmptiesThem() throws Exception {
    PathPointList pathset = new PathPointList();
    pathset.add(new PathPoint(new Vertex3D(1, 2, 3)));
    Config.getPathsetList().add(pathset);
    try {
      MainWindowTest.open(Cities.save(Cities.small(0)));
      String[] items = { "Block list", "Vertex list", "Texture list", "Height list", "Road list", "Pathset list" };
      Vector[] kinds = { Config.blockListViews, Config.vertexListViews, Config.textureListViews,
                         Config.heightListViews, Config.roadListViews, Config.pathsetListViews };
      int[] rows = { 2, 4, 2, 2, 1, 1 };
      ListView[] views = new ListView[items.length];
      for (int i = 0; i < items.length; i++) {
        views[i] = open(items[i], kinds[i]);
        assertEquals(items[i], rows[i], views[i].jTable.getRowCount());
      }
      assertEquals("10.0, 0.0, 10.0", text(views[1], 2));
      assertEquals("wall", text(views[2], 1));
      assertEquals("8.0", text(views[3], 1));
      assertEquals("lanes 0+0, flags 0000, blocks 0 1", text(views[4], 0));
      assertEquals("1 points", text(views[5], 0));
      menu(views[4], 0);
      assertEquals("lanes 0+0, flags 0000, blocks", text(views[4], 1));

      ListView second = open("Block list", Config.blockListViews);
      assertEquals("Blocks.2", ((JInternalFrame)SwingUtilities.getAncestorOfClass(JInternalFrame.class, second)).getTitle());
      assertEquals(2, second.jTable.getRowCount());

      SwingUtilities.invokeAndWait(() -> views[0].jTable.editCellAt(0, 1));
      Gui.click("File", "New");
      Gui.idle();
      // Config hands the new lists to the views in a later event.
      Gui.idle();
      for (int i = 0; i < 5; i++)
        assertEquals(items[i], 0, views[i].jTable.getRowCount());
      assertEquals(0, second.jTable.getRowCount());
      assertFalse(views[0].jTable.isEditing());
    } finally {
      Config.getPathsetList().clear();
    }
  }

  /**
   * Op 0 adds at the end, op 1 at the first selected row, op 2 after the last; ops 1 and 2 add at
   * the top with nothing selected. Several rows go at once.
   */
  @Test
  public void menuAddsAtTheRowOfItsOpAndRemovesTheSelectedRows() throws Exception {
    HeightList heights = new HeightList();
    for (int i = 1; i <= 4; i++)
      heights.add(new Height(i));
    HeightListView view = new HeightListView("Heights");
    view.setList(heights);
    select(view, 1, 3);
    menu(view, 2);
    select(view, 1, 3);
    menu(view, 1);
    menu(view, 0);
    menu(view, 1);
    menu(view, 2);
    assertEquals("[0.0, 0.0, 1.0, 0.0, 2.0, 3.0, 4.0, 0.0, 0.0]", heights.toString());

    select(view, 2, 4, 5);
    menu(view, 3);
    assertEquals("[0.0, 0.0, 0.0, 4.0, 0.0, 0.0]", heights.toString());
    assertEquals(6, view.jTable.getRowCount());
  }
}
