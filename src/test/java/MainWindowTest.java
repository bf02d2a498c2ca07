/*
 * Drives the main window through its menus as a user would and checks the data Config holds
 * afterwards. Every test begins with File > New from start, and most then load a city built by
 * Cities through open, which picks the file in the chooser and clicks File > Open. open keeps the
 * block list in force before the click and waits until Config returns a different list object, so
 * a test only asserts once the file has been read. The Tools tests likewise poll with Gui.waitFor
 * for the change they expect.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;

/**
 * The File, Tools and Help menus, used as a person would.
 */
public class MainWindowTest {
  /**
   * The window is shared by all tests, so it must already be showing; New then resets the lists
   * before each test body.
   */
  @Before
  public void start() throws Exception {
    assertTrue(Gui.window().isShowing());
    Gui.click("File", "New");
    Gui.idle();
  }

  /**
   * Waits on identity, not contents: only a new BlockList object from Config ends the wait, so a
   * file that fails to open never satisfies the condition.
   */
  static void open(File f) throws Exception {
    BlockList before = Config.getBlockList();
    Gui.choose(f);
    Gui.click("File", "Open");
    Gui.waitFor(() -> Config.getBlockList() != before);
  }

  @Test
  public void newEmptiesTheData() throws Exception {
    // A city is opened first so that the zero sizes below are the work of New, not of start's own
    // reset.
    open(Cities.save(Cities.small(0)));
    Gui.click("File", "New");
    Gui.idle();
    assertEquals(0, Config.getBlockList().size());
    assertEquals(0, Config.getVertexList().size());
    assertEquals(0, Config.getTextureList().size());
    assertEquals(0, Config.getRoadList().size());
  }

  @Test
  public void openReadsABinaryFileAndRefusesOthers() throws Exception {
    open(Cities.save(Cities.small(3)));
    assertEquals(2, Config.getBlockList().size());
    assertEquals(3f, Config.getVertexList().vertexAt(2).y, 0);
    assertEquals("wall", Config.getTextureList().textureAt(1).getName());
    assertEquals(11f, Config.getHeightList().heightAt(1).getHeight(), 0);

    BlockList before = Config.getBlockList();
    // A length-prefixed string where the header should be, so the reader refuses it.
    Gui.choose(new Raw().str("not a city").save(".psdl"));
    Gui.click("File", "Open");
    assertEquals("openPSDL: java.io.IOException: Not a PSDL file", Gui.answer(null));
    Gui.choose(new File("/no/such/city.psdl"));
    Gui.click("File", "Open");
    assertEquals("File not found. (/no/such/city.psdl)", Gui.answer(null));
    assertSame(before, Config.getBlockList());
  }

  @Test
  public void openReadsPSDLMLAfterTheWeldRange() throws Exception {
    // Five vertices but three distinct points: (0,0,0) and (9,0,0) appear in a perimeter and again
    // in the roof, (0,0,9) only once.
    File xml = File.createTempFile("city", ".xml");
    xml.deleteOnExit();
    Files.writeString(xml.toPath(), "<psdl-ml><texture name='grass'/><block>"
      + "<perimeter><vertex x='0' y='0' z='0'/></perimeter><perimeter block='1'><vertex x='9' y='0' z='0'/></perimeter>"
      + "<attributes><attribute_60 height='6'><vertex x='0' y='0' z='0'/><vertex x='9' y='0' z='0'/>"
      + "<vertex x='0' y='0' z='9'/></attribute_60></attributes></block></psdl-ml>");
    Gui.choose(xml);
    Gui.click("File", "Open");
    // An XML file first asks for a welding range; an empty answer makes the open fail and leaves
    // the lists as New left them.
    assertEquals("Welding range (metres)", Gui.answer(""));
    assertTrue(Gui.answer(null).startsWith("OpenPSDL: "));
    assertEquals(0, Config.getBlockList().size());

    BlockList before = Config.getBlockList();
    Gui.click("File", "Open");
    Gui.answer("0.1");
    Gui.waitFor(() -> Config.getBlockList() != before);
    Block block = Config.getBlockList().blockAt(0);
    // Welding within 0.1 leaves 3 of the 5 vertices written.
    assertEquals(3, Config.getVertexList().size());
    assertEquals(1, block.getPerimeter().perimeterAt(1).getConnectingBlock());
    Attribute0060 roof = (Attribute0060)block.getAttributes().attributeAt(0);
    assertEquals(6f, Config.getHeightList().heightAt(roof.height.getIndex()).getHeight(), 0);
    // (0,0,9) is the only new point after the two perimeter points, hence index 2.
    assertEquals(2, roof.vertexrefs.referenceAt(2).getIndex());
  }

  /**
   * What was opened is saved to the same bytes, through the temporary file.
   */
  @Test
  public void saveWritesWhatOpens() throws Exception {
    File in = Cities.allFamilies().save(".psdl");
    open(in);
    File out = new File(in.getPath() + ".saved");
    out.deleteOnExit();
    Gui.choose(out);
    Gui.click("File", "Save");
    // The target existing is not enough: the '#' file beside it must also be gone before the bytes
    // are compared.
    Gui.waitFor(() -> out.exists() && !new File(out.getPath() + "#").exists());
    assertArrayEquals(Raw.read(in), Raw.read(out));
  }

  @Test
  public void appendShiftsTheAppendedIndices() throws Exception {
    // small(0) has four vertices (the import test gets 6 after adding 2) and two blocks; the
    // appended city brings as many of each.
    open(Cities.save(Cities.small(0)));
    PSDLFile second = Cities.small(1);
    Attribute0040 divided = new Attribute0040();
    // Twelve references cycling 0 to 3; the one at position 3 should become 3 + 4 = 7.
    for (int i = 0; i < 12; i++)
      divided.vertexrefs.add(new VertexRef((char)(i % 4)));
    second.getBlocks().blockAt(1).addAttribute(divided);
    // Same references, but a texture map index of 0xffff, which the append must leave as it is.
    Attribute0040 bare = new Attribute0040();
    bare.vertexrefs.addAll(divided.vertexrefs);
    bare.setTextureMap(new TextureMapRef((char)0xffff));
    second.getBlocks().blockAt(1).addAttribute(bare);
    Gui.choose(Cities.save(second));
    // Append keeps the open city and puts the second after it, so indices inside the second file
    // move past the first's: vertices by 4, blocks by 2.
    Gui.click("File", "Append PSDL file");
    Gui.idle();
    BlockList blocks = Config.getBlockList();
    assertEquals(4, blocks.size());
    assertEquals(8, Config.getVertexList().size());
    PerimeterList p = blocks.blockAt(2).getPerimeter();
    // 5 is the second file's vertex 1 plus four, and 3 its block 1 plus two.
    assertEquals(5, p.perimeterAt(1).getIndex());
    assertEquals(3, p.perimeterAt(1).getConnectingBlock());
    // A connection of 0xffff is not shifted like real block numbers.
    assertEquals('\uffff', p.perimeterAt(0).getConnectingBlock());
    BlockAttributeList a = blocks.blockAt(2).getAttributes();
    assertEquals(2, ((TextureAttribute)a.attributeAt(0)).ref.getIndex());
    assertEquals(4, ((Attribute0030)a.attributeAt(1)).vertexrefs.referenceAt(0).getIndex());
    assertEquals(3, ((Attribute0060)a.attributeAt(2)).height.getIndex());
    Attribute005e facade = (Attribute005e)blocks.blockAt(3).getAttributes().attributeAt(1);
    assertEquals(2, facade.bottom.getIndex());
    assertEquals(5, facade.vertexrefs.referenceAt(0).getIndex());
    divided = (Attribute0040)blocks.blockAt(3).getAttributes().attributeAt(2);
    assertEquals(7, divided.vertexrefs.referenceAt(3).getIndex());
    assertEquals(2, divided.getTextureMap().getIndex());
    assertEquals(0xffff, ((Attribute0040)blocks.blockAt(3).getAttributes().attributeAt(3)).getTextureMap().getIndex());
    assertEquals(3, Config.getRoadList().roadAt(1).blocks[1]);
  }

  @Test
  public void exportWritesPSDLMLText() throws Exception {
    open(Cities.save(Cities.small(0)));
    File out = File.createTempFile("city", ".txt");
    out.deleteOnExit();
    Gui.choose(out);
    Gui.click("File", "Export PSDL-ML");
    Gui.idle();
    String text = Files.readString(out.toPath());
    assertTrue(text.startsWith("v 0.0 0.0 0.0\n"));
    assertTrue(text.contains("td wall\n"));
    assertTrue(text.contains("rooms 1 1 1\n"));
    assertTrue(text.contains("tex 1\n"));
  }

  @Test
  public void importVerticesAddsTheLines() throws Exception {
    open(Cities.save(Cities.small(0)));
    File text = File.createTempFile("vertices", ".txt");
    text.deleteOnExit();
    // Two lines become two vertices after small(0)'s four, so the second lands at index 5.
    Files.writeString(text.toPath(), "1,2,3\n-4.5,0,6\n");
    Gui.choose(text);
    Gui.click("File", "Import vertices");
    Gui.idle();
    assertEquals(6, Config.getVertexList().size());
    assertEquals(-4.5f, Config.getVertexList().vertexAt(5).x, 0);
  }

  @Test
  public void autoNeighboursConnectsBlocksSharingAVertex() throws Exception {
    PSDLFile city = Cities.small(0);
    // Block 0's link is cleared and block 1 gets another entry on vertex 2, so the tool must find
    // the shared vertices itself.
    city.getBlocks().blockAt(0).getPerimeter().perimeterAt(1).setConnectingBlock('\uffff');
    city.getBlocks().blockAt(1).getPerimeter().add(new PerimeterVertex((char)2, '\uffff'));
    open(Cities.save(city));
    Gui.click("Tools", "Auto neighbours");
    PerimeterList p = Config.getBlockList().blockAt(0).getPerimeter();
    Gui.waitFor(() -> p.perimeterAt(1).getConnectingBlock() == 1);
    assertEquals(1, p.perimeterAt(2).getConnectingBlock());
    assertEquals('\uffff', p.perimeterAt(0).getConnectingBlock());
    assertEquals(2, Config.getBlockList().blockAt(1).getPerimeter().size());
  }

  @Test
  public void autoLastAttributeMarksOnlyTheLast() throws Exception {
    open(Cities.save(Cities.small(0)));
    BlockAttributeList a = Config.getBlockList().blockAt(0).getAttributes();
    // Block 0 has three attributes; setting the flag on the first checks that the tool clears it
    // there as well as setting it on the third.
    a.attributeAt(0).setLast(true);
    Gui.click("Tools", "Auto last attribute");
    Gui.waitFor(() -> a.attributeAt(2).isLast());
    assertFalse(a.attributeAt(0).isLast());
  }

  @Test
  public void autoBlockTypeFollowsTheAttributes() throws Exception {
    PSDLFile city = Cities.small(0);
    Attribute0008 sidewalk = new Attribute000a();
    city.getBlocks().blockAt(1).addAttribute(sidewalk);
    city.getBlocks().blockAt(0).addAttribute(new Attribute0012());
    for (int i = 0; i < 4; i++) {
      sidewalk.vertexrefs.add(new VertexRef((char)i));
      ((Attribute0010)city.getBlocks().blockAt(0).getAttributes().attributeAt(3)).vertexrefs.add(new VertexRef((char)i));
    }
    open(Cities.save(city));
    Gui.click("Tools", "Auto block type");
    Gui.waitFor(() -> Config.getBlockList().blockAt(1).getType() == (Block.TYPE_CROSSING));
    assertEquals(Block.TYPE_PLAIN | Block.TYPE_ROAD, Config.getBlockList().blockAt(0).getType());
  }

  /**
   * Type 4 blocks come first, then type 8; connections still name the same blocks.
   */
  @Test
  public void autoBlockSortKeepsTheConnections() throws Exception {
    PSDLFile city = Cities.small(0);
    city.getBlocks().blockAt(0).setType(Block.TYPE_ROAD);
    city.getBlocks().blockAt(1).setType(Block.TYPE_PLAIN);
    open(Cities.save(city));
    Block plain = Config.getBlockList().blockAt(1);
    Gui.click("Tools", "Auto block sort");
    Gui.waitFor(() -> Config.getBlockList().blockAt(0) == plain);
    // The old block 0 now sits at 1, and its link to block 1 reads 0: the same block under its new
    // index.
    assertEquals(0, Config.getBlockList().blockAt(1).getPerimeter().perimeterAt(1).getConnectingBlock());
    assertEquals(1, plain.getPerimeter().perimeterAt(0).getConnectingBlock());
    assertEquals(2, plain.getPerimeter().size());
  }

  @Test
  public void autoDimensionBoundsTheVertices() throws Exception {
    open(Cities.save(Cities.small(2)));
    // This vertex sets the minimum x and maximum y; the minimum y and maximum z still come from
    // the city's own vertices.
    Config.getVertexList().add(new Vertex3D(-3, 7, 1));
    Gui.click("Tools", "Auto dimension");
    Gui.idle();
    Dimensions d = Config.getDimensions();
    assertEquals(-3f, d.min.x, 0);
    assertEquals(2f, d.min.y, 0);
    assertEquals(10f, d.max.z, 0);
    assertEquals(7f, d.max.y, 0);
  }

  @Test
  public void helpListsTheAttributesAndTellsAbout() throws Exception {
    Gui.click("Help", "List block attributes...");
    String names = Gui.answer(null);
    // names is the failure message, so a wrong count prints the whole list.
    assertEquals(names, Cities.registered().size(), names.split("\n").length);
    assertTrue(names.contains("0062 roof triangle fan (3 vertices)\n"));
    Gui.click("Help", "About...");
    assertTrue(Gui.answer(null).startsWith("PSDL Viewer\n"));
  }

  /**
   * TestWrite's city opens in the program.
   */
  @Test
  public void testWriteWritesACityThatOpens() throws Exception {
    File f = File.createTempFile("trig", ".psdl");
    f.deleteOnExit();
    // TestWrite writes to its static fileName, so pointing it at a temporary file keeps the city
    // off any fixed path.
    TestWrite.fileName = f.getPath();
    TestWrite.main(new String[0]);
    open(f);
    assertEquals(45 * 45, Config.getBlockList().size());
    assertEquals(46 * 46 * 4, Config.getVertexList().size());
    assertTrue(Config.getVertexList().stream().allMatch(v -> Float.isFinite(((Vertex3D)v).y)));
    assertEquals(11, ((Attribute0030)Config.getBlockList().blockAt(100).getAttributes().attributeAt(1)).vertexrefs.size());
  }
}
