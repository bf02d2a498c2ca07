/*
 * Exercises the INST menu items and the INST list view against a two-block city opened before each
 * test. components builds the INST bytes by hand. The tests open them through a chooser that
 * returns the file without showing a dialog, then wait for the event thread's work. They check the
 * block lists, the terrain's markers, the list view and the option pane messages.
 */
import static org.junit.Assert.*;

import java.io.File;

import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.Before;
import org.junit.Test;

/**
 * File > Open INST, File > Save INST and the INST list, used as a person would.
 */
public class INSTTest {
  /**
   * The length byte below is the name's length plus one, ORed with 0x80, so 126 characters give
   * 127, the most seven bits hold.
   */
  static final String LONGEST = "x".repeat(126);

  @Before
  public void openACity() throws Exception {
    Gui.window();
    MainWindowTest.open(Cities.save(Cities.small(0)));
  }

  /**
   * Two components on block 0, a coordinate one and a simple one, and one of the longest name on
   * block 1; each stored with its block index + 1.
   */
  static Raw components() {
    Raw r = new Raw();
    // The leading word is the block index + 1: 1 here is block 0, and 2 below is block 1.
    r.u16(1).u16(0x0102).str("tree");
    // The last three floats are the position, so tree's z is 11, lamp's is 9, and the third
    // component sits at -1, -2, -3.
    for (int i = 0; i < 12; i++)
      r.f32(i);
    r.u16(1).u16(3).u8(0x80 | 5).writeBytes("lamp".getBytes());
    r.u8(0).f32(1).f32(0.5f).f32(7).f32(8).f32(9);
    r.u16(2).u16(0).u8(0x80 | 127).writeBytes(LONGEST.getBytes());
    r.u8(0).f32(1).f32(0).f32(-1).f32(-2).f32(-3);
    return r;
  }

  static void openINST(File f) throws Exception {
    Gui.choose(f);
    Gui.click("File", "Open INST");
  }

  @Test
  public void openINSTPlacesTheComponentsAndSaveWritesThemBack() throws Exception {
    File in = components().save(".inst");
    openINST(in);
    INSTList first = Config.getBlockList().blockAt(0).getINSTList();
    INSTList second = Config.getBlockList().blockAt(1).getINSTList();
    // Open runs later on the event thread, so the test waits for block 1's one component.
    Gui.waitFor(() -> second.size() == 1);
    assertEquals("tree", first.componentAt(0).getName());
    assertEquals(11f, first.componentAt(0).getPosition().z, 0);
    assertEquals(9f, first.componentAt(1).getPosition().z, 0);
    assertEquals(LONGEST, second.componentAt(0).getName());

    File out = new File(in.getPath() + ".saved");
    out.deleteOnExit();
    Gui.choose(out);
    Gui.click("File", "Save INST");
    assertTrue(Gui.answer(null).startsWith("Wrote file"));
    // The saved bytes must match the opened file exactly.
    assertArrayEquals(Raw.read(in), Raw.read(out));
  }

  @Test
  public void theTerrainMarksEachComponentUntilNew() throws Exception {
    openINST(components().save(".inst"));
    Gui.waitFor(() -> Config.getTerrain().markers != null);
    javax.media.j3d.Transform3D at = new javax.media.j3d.Transform3D();
    ((javax.media.j3d.TransformGroup)Config.getTerrain().markers.getChild(2)).getTransform(at);
    javax.vecmath.Vector3f position = new javax.vecmath.Vector3f();
    at.get(position);
    assertEquals(3, Config.getTerrain().markers.numChildren());
    assertEquals(new javax.vecmath.Vector3f(-1, -2, -3), position);
    Gui.click("File", "New");
    Gui.idle();
    assertNull(Config.getTerrain().markers);
  }

  @Test
  public void randomTerrainDropsTheMarkers() throws Exception {
    openINST(components().save(".inst"));
    Gui.waitFor(() -> Config.getTerrain().markers != null);
    RandomCityTest.answer("OK", "17");
    Gui.click("Tools", "Random terrain");
    Gui.waitFor(() -> Config.getTerrain().markers == null);
  }

  @Test
  public void aFileCutShortIsReported() throws Exception {
    byte[] whole = components().toByteArray();
    Raw cut = new Raw();
    // Drops the last three bytes, cutting the final float short.
    cut.write(whole, 0, whole.length - 3);
    openINST(cut.save(".inst"));
    assertEquals("openINST: java.io.EOFException", Gui.answer(null));
  }

  @Test
  public void anOpenINSTListShowsTheNamesOfEachBlock() throws Exception {
    Gui.click("View", "INST list");
    Gui.waitFor(() -> Config.instBlockListViews.size() > 0);
    INSTBlockListView view = (INSTBlockListView)Config.instBlockListViews.lastElement();
    assertEquals("INST." + Config.instBlockListViews.size(), view.getName());
    JTable table = view.jTable;
    boolean[] redrawn = {false};
    // Any model change after the open shows the list has been refreshed.
    table.getModel().addTableModelListener(e -> redrawn[0] = true);
    openINST(components().save(".inst"));
    Gui.waitFor(() -> redrawn[0]);
    JLabel cell = (JLabel)table.prepareRenderer(table.getCellRenderer(0, 1), 0, 1);
    assertEquals("tree, lamp", cell.getText());
  }
}
