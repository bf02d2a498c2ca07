/*
 * Drives the block list view and its attribute editors through the running window. Each test
 * starts from a small city with two more attributes on block 1. That city is saved and opened, so
 * the views hold the parsed file. Tests that save again reopen the result and check Config's block
 * list. Editor input is set on the event thread with invokeAndWait, so each change is applied
 * before the next step runs.
 */
import static org.junit.Assert.*;

import java.io.File;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

/**
 * The block list with its attribute editors, and Find blocks.
 */
public class BlockListViewTest {
  BlockListView blocks;

  @Before
  public void start() throws Exception {
    ListViewTest.closeViews();
    PSDLFile city = Cities.small(0);
    // Block 1 ends up with texture, facade, 004b and the plain attribute at rows 0 to 3, and block
    // 0 keeps texture, ground and roof at rows 0 to 2.
    city.getBlocks().blockAt(1).addAttribute(new Attribute004b());
    // 0x01 is the unknown id, so getInstance gives a plain BlockAttribute, and its one word shows
    // in the hex table.
    BlockAttribute plain = BlockAttribute.getInstance((char)0x01, null, null, null);
    plain.data.add(new UShort((char)0x1234));
    city.getBlocks().blockAt(1).addAttribute(plain);
    MainWindowTest.open(Cities.save(city));
    blocks = (BlockListView)ListViewTest.open("Block list", Config.blockListViews);
  }

  /**
   * Selects the block and its attribute, and returns the attribute's editor.
   */
  BlockAttributeView edit(int block, int attribute) throws Exception {
    ListViewTest.select(blocks, block);
    ListViewTest.select(attributes(), attribute);
    return (BlockAttributeView)attributes().getDataView();
  }

  BlockAttributeListView attributes() {
    return (BlockAttributeListView)blocks.getDataView().getComponent();
  }

  static void type(javax.swing.JTextField field, String text) throws Exception {
    // postActionEvent fires the field's action listeners as Enter would, so the editor handles the
    // text as it does a typed Enter.
    SwingUtilities.invokeAndWait(() -> {
      field.setText(text);
      field.postActionEvent();
    });
  }

  static JTable table(BlockAttributeView view) {
    return ListViewTest.find(view.getComponent(), JTable.class, null);
  }

  static void saveAndOpen() throws Exception {
    File out = new File(File.createTempFile("city", "").getPath() + ".psdl");
    out.deleteOnExit();
    Gui.choose(out);
    Gui.click("File", "Save");
    // Save runs later on the event thread, so this polls until the .psdl file exists and no file
    // of its name plus # remains. The .psdl path differs from the empty file createTempFile made,
    // so it appears only when saved.
    Gui.waitFor(() -> out.exists() && !new File(out.getPath() + "#").exists());
    MainWindowTest.open(out);
  }

  @Test
  public void editsInTheBlockListAreSavedAndOpenAgain() throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      // Bit 0 and hex 1f set through the cell editor come back after reopening as type TYPE_PLAIN
      // | 1 and unknown 0x1f.
      blocks.jTable.editCellAt(0, 1);
      BlockCellRenderer editor = (BlockCellRenderer)blocks.jTable.getCellEditor();
      editor.bit[0].doClick();
      editor.hexField.setText("1f");
    });
    type(((TextureAttributeView)edit(0, 0)).textField, "1");
    SwingUtilities.invokeAndWait(edit(0, 1).lastAttribute::doClick);
    Attribute0060View roof = (Attribute0060View)edit(0, 2);
    type(roof.height, "0");
    // Column 1 takes hex, so a in row 2 stores vertex ref 0xa.
    SwingUtilities.invokeAndWait(() -> table(roof).setValueAt("a", 2, 1));
    Attribute005eView facade = (Attribute005eView)edit(1, 1);
    type(facade.bottom, "1");
    type(facade.top, "0");
    Attribute004bView railing = (Attribute004bView)edit(1, 2);
    SwingUtilities.invokeAndWait(railing.leftSide::doClick);
    // Read back from the saved file, this 0.5 is 128.
    type(railing.leftHeight, "0.5");
    BlockAttributeView plain = edit(1, 3);
    // Replaces the word 0x1234, and UShort.toString gives bare hex, hence the expected [beef].
    SwingUtilities.invokeAndWait(() -> table(plain).setValueAt("beef", 0, 1));

    BlockAttributeListView attributes = attributes();
    // zz is not hex and the second prompt is cancelled; the asserted row count of 4 shows neither
    // adds an attribute.
    ListViewTest.menu(attributes, 0);
    Gui.answer("zz");
    ListViewTest.menu(attributes, 0);
    ListViewTest.press("Cancel");
    assertEquals(4, attributes.jTable.getRowCount());
    ListViewTest.select(attributes, 0);
    // Op 2 adds id 4b after row 0, then row 0, the texture, is removed, leaving 4b, facade,
    // railing and plain.
    ListViewTest.menu(attributes, 2);
    Gui.answer("4b");
    Gui.idle();
    ListViewTest.select(attributes, 0);
    ListViewTest.menu(attributes, 3);

    ListViewTest.select(blocks, 0);
    // One block goes in after block 0 and one at the end, then the end block, row 3, is removed,
    // so the saved order is block 0, a new empty block, then the old block 1.
    ListViewTest.menu(blocks, 2);
    ListViewTest.menu(blocks, 0);
    ListViewTest.select(blocks, 3);
    ListViewTest.menu(blocks, 3);

    saveAndOpen();
    BlockList list = Config.getBlockList();
    assertEquals(3, list.size());
    Block b = list.blockAt(0);
    assertEquals(Block.TYPE_PLAIN | 1, b.getType());
    assertEquals(0x1f, b.getUnknown());
    assertEquals(1, ((TextureAttribute)b.getAttributes().attributeAt(0)).ref.getIndex());
    assertTrue(b.getAttributes().attributeAt(1).isLast());
    Attribute0060 a60 = (Attribute0060)b.getAttributes().attributeAt(2);
    assertEquals(0, a60.height.getIndex());
    assertEquals(0xa, a60.vertexrefs.referenceAt(2).getIndex());
    assertEquals(0, list.blockAt(1).getAttributes().size());
    BlockAttributeList a = list.blockAt(2).getAttributes();
    assertEquals(4, a.size());
    assertEquals(0x4b, a.attributeAt(0).getID());
    Attribute005e a5e = (Attribute005e)a.attributeAt(1);
    assertEquals(1, a5e.bottom.getIndex());
    assertEquals(0, a5e.top.getIndex());
    Attribute004b a4b = (Attribute004b)a.attributeAt(2);
    assertEquals(Attribute004b.LEFT_BARRIER, a4b.flags);
    assertEquals(128, a4b.leftHeight);
    assertEquals("[beef]", a.attributeAt(3).data.toString());
  }

  @Test
  public void aTextureAttributeAddedByIdSavesAsNoTexture() throws Exception {
    ListViewTest.select(blocks, 0);
    ListViewTest.menu(attributes(), 0);
    // Block 0 has three attributes, so id 50 added by op 0 lands at row 3; its field shows ffff,
    // and 0xffff is what is saved.
    Gui.answer("50");
    Gui.idle();
    ListViewTest.select(attributes(), 3);
    assertEquals("ffff", ((TextureAttributeView)attributes().getDataView()).textField.getText());
    saveAndOpen();
    assertEquals(0xffff, ((TextureAttribute)Config.getBlockList().blockAt(0).getAttributes().attributeAt(3)).ref.getIndex());
  }

  @Test
  public void enterInTheShadeFieldKeepsTheShade() throws Exception {
    // Added straight to the open block list without a save, so the view lists it as attribute 3 of
    // block 0.
    Attribute003c bound = new Attribute003c();
    bound.shade = 10;
    bound.top = new HeightRef((char)1);
    Config.getBlockList().blockAt(0).addAttribute(bound);
    Attribute003cView view = (Attribute003cView)edit(0, 3);
    // Enter on unchanged text must leave shade 10 and top 1 as they were.
    type(view.shade, view.shade.getText());
    type(view.top, view.top.getText());
    assertEquals(10, bound.shade);
    assertEquals(1, bound.top.getIndex());
  }

  /**
   * The search works in the view whose menu is used, not in a newer one.
   */
  @Test
  public void findBlocksSelectsTheBlocksHoldingTheId() throws Exception {
    ListViewTest.open("Block list", Config.blockListViews);
    ListViewTest.menu(blocks, 4);
    // Both blocks hold a texture attribute, so id 50 selects rows 0 and 1; 4B in upper case
    // matches only the 004b added to block 1.
    Gui.answer("50");
    Gui.idle();
    assertArrayEquals(new int[] { 0, 1 }, blocks.jTable.getSelectedRows());
    ListViewTest.menu(blocks, 4);
    Gui.answer("4B");
    Gui.idle();
    assertArrayEquals(new int[] { 1 }, blocks.jTable.getSelectedRows());
    // The attribute view shows the very list of the single block found.
    assertSame(Config.getBlockList().blockAt(1).getAttributes(), attributes().getList());
  }
}
