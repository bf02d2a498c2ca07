/*
 * Covers File > Options, where folders of texture images are added and removed, and the texture
 * list views that show those images. start closes the list views left open and empties
 * Config.texturePath, so each test sees only the folders it makes. The helpers write small .tex
 * files with Raw, add a folder through the Options file chooser, and read the icon shown for a
 * selected texture.
 */
import static org.junit.Assert.*;

import java.awt.Window;
import java.awt.image.PixelGrabber;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

/**
 * File > Options, the texture list and the images of the textures.
 */
public class TextureListViewTest {
  @Before
  public void start() throws Exception {
    ListViewTest.closeViews();
    Config.texturePath.clear();
  }

  /**
   * Files inside are registered for deletion after the folder, and deleteOnExit deletes in reverse
   * order of registration, so the folder is empty when its turn comes.
   */
  static File folder() throws Exception {
    File f = Files.createTempDirectory("textures").toFile();
    f.deleteOnExit();
    return f;
  }

  /**
   * A 2 x 2 texture of the type given, RGB888 being 17.
   */
  static void tex(File folder, String name, int type) throws Exception {
    Raw r = new Raw().u16(2).u16(2).u16(type).u16(1).u16(0).u32(0);
    // Four pixels of three bytes; only the middle byte differs: 0, 60, 120, 180.
    for (int i = 0; i < 4; i++)
      r.u8(255).u8(i * 60).u8(0);
    File f = new File(folder, name + ".tex");
    f.deleteOnExit();
    Files.write(f.toPath(), r.toByteArray());
  }

  static void add(File folder) throws Exception {
    ListViewTest.press("Add...");
    JFileChooser[] chooser = new JFileChooser[1];
    // The one-element array lets the lambda hand out the chooser it finds; the selection is then
    // made on the event thread.
    Gui.waitFor(() -> (chooser[0] = ListViewTest.shown(JFileChooser.class, null)) != null);
    SwingUtilities.invokeAndWait(() -> {
      chooser[0].setSelectedFile(folder);
      chooser[0].approveSelection();
    });
    Gui.idle();
  }

  static Object icon(TextureListView view, int label) {
    return ((JLabel)((TextureView)view.getDataView()).panel.getComponent(label)).getIcon();
  }

  @Test
  public void imagesOfTheFoldersSetInOptionsAreShown() throws Exception {
    File empty = folder();
    File textures = folder();
    tex(textures, "grass", 17);
    tex(textures, "odd", 5);
    Gui.click("File", "Options...");
    add(empty);
    add(textures);
    ListViewTest.press("OK");
    assertEquals(Arrays.asList(empty.getPath(), textures.getPath()), Config.texturePath);

    MainWindowTest.open(Cities.save(Cities.small(0)));
    TextureListView list = (TextureListView)ListViewTest.open("Texture list", Config.textureListViews);
    BlockListView blocks = (BlockListView)ListViewTest.open("Block list", Config.blockListViews);
    // Selecting block 1 also selects row 1 of the texture list.
    ListViewTest.select(blocks, 1);
    assertArrayEquals(new int[] { 1 }, list.jTable.getSelectedRows());
    ListViewTest.select(list, 0, 1);
    assertNotNull(icon(list, 0));
    assertNull(icon(list, 1));

    ListViewTest.select(blocks, 0);
    BlockAttributeListView attributes = (BlockAttributeListView)blocks.getDataView().getComponent();
    ListViewTest.select(attributes, 0);
    assertNotNull(((TextureAttributeView)attributes.getDataView()).image.getIcon());

    SwingUtilities.invokeAndWait(() -> {
      list.jTable.setRowSelectionInterval(1, 1);
      list.jTable.editCellAt(1, 1);
      ((JTextField)list.jTable.getEditorComponent()).setText("odd");
      list.jTable.getCellEditor().stopCellEditing();
    });
    assertEquals("odd", Config.getTextureList().textureAt(1).getName());
    // With row 1 alone selected the first label shows odd: its existing type-5 file gives
    // TextureLoader's unknown image, where a missing file gave no icon.
    assertSame(TextureLoader.getUnknown(), ((ImageIcon)icon(list, 0)).getImage());
  }

  /**
   * A 16-colour texture keeps both pixels of each byte, and its file is closed once read.
   */
  @Test
  public void fourBitTexturesKeepBothPixelsOfAByteAndCloseTheFile() throws Exception {
    File folder = folder();
    Raw r = new Raw().u16(4).u16(4).u16(TEX.P4_MC).u16(1).u16(0).u32(0);
    for (int i = 0; i < 16; i++)
      r.u8(0).u8(0).u8(i * 16).u8(255);
    File f = new File(folder, "nibbles.tex");
    f.deleteOnExit();
    // Each palette entry's third byte is its index times 16, which the pixels show as red. 0x21
    // holds indices 1 and 2, low nibble first, and 0x43 holds 3 and 4; the expected reds 48, 64,
    // 16, 32 put the second byte's pair first.
    Files.write(f.toPath(), r.u8(0x21).u8(0x43).toByteArray());
    Config.texturePath.add(folder.getPath());
    PixelGrabber grabber = new PixelGrabber(new TextureMap("nibbles", Config.texturePath).getImage(), 0, 0, -1, -1, true);
    grabber.grabPixels();
    int[] pixels = (int[])grabber.getPixels();
    assertEquals(4, pixels.length);
    // The first row read is the bottom one.
    int[] red = { 48, 64, 16, 32 };
    for (int i = 0; i < 4; i++)
      assertEquals(0xff000000 | red[i] << 16, pixels[i]);
    // On Linux /proc/self/fd lists the process's open descriptors; none may resolve to the texture
    // file once the image is made.
    for (File fd : new File("/proc/self/fd").listFiles())
      assertNotEquals(f.getCanonicalPath(), fd.getCanonicalPath());
  }

  @Test
  public void newShowsTheEmptyListInEveryTextureListWithARowSelected() throws Exception {
    MainWindowTest.open(Cities.save(Cities.small(0)));
    ListViewTest.open("Texture list", Config.textureListViews);
    TextureListView second = (TextureListView)ListViewTest.open("Texture list", Config.textureListViews);
    ListViewTest.select((BlockListView)ListViewTest.open("Block list", Config.blockListViews), 1);
    Gui.click("File", "New");
    Gui.idle();
    Gui.idle();
    assertEquals(0, second.jTable.getRowCount());
  }

  @Test
  public void optionsRemoveFoldersAndCancelDropsTheChanges() throws Exception {
    Vector path = Config.texturePath;
    path.addAll(Arrays.asList("/a", "/b", "/c"));
    // Both passes remove /a and /c and add /d; Cancel drops its pass, so OK starts again from /a,
    // /b, /c and leaves /b and /d.
    for (String button : new String[] { "Cancel", "OK" }) {
      Gui.click("File", "Options...");
      JList[] folders = new JList[1];
      Gui.waitFor(() -> (folders[0] = ListViewTest.shown(JList.class, null)) != null);
      SwingUtilities.invokeAndWait(() -> folders[0].setSelectedIndices(new int[] { 0, 2 }));
      ListViewTest.press("Remove");
      add(new File("/d"));
      ListViewTest.press(button);
    }
    assertEquals(Arrays.asList("/b", "/d"), path);
    // OK writes into the same Vector rather than putting a new one in Config.
    assertSame(path, Config.texturePath);
    for (Window w : Window.getWindows())
      assertFalse(w instanceof OptionDialog && w.isShowing());
  }
}
