/*
 * Builds blocks by hand from six vertices, three heights and four textures made once for the
 * class, turns them into a Java 3D scene and inspects the nodes, their geometry and their
 * textures. setUp adds a temporary folder to Config.texturePath and writes .tex files there for
 * three of the textures; tearDown takes the folder off the path again. render hands the shared
 * lists and a one-block list to Config.setTerrainBlocks and reads the scene at once, while a file
 * opened through the window is read on its own thread, so scene polls for it. One test opens two
 * terrain views and checks how they follow a new city and let go when closed.
 */
import static org.junit.Assert.*;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import javax.media.j3d.GeometryArray;
import javax.media.j3d.Group;
import javax.media.j3d.Node;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Texture;
import javax.media.j3d.Transform3D;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The terrain's scene: a group per block holding a node per attribute with geometry, textured with
 * the texture in force.
 */
public class TerrainTest {
  static MainWindow window;
  static File folder;
  /**
   * Shared by every test and installed into Config by render, so any change here reaches the tests
   * that run after it.
   */
  static VertexList vertices = new VertexList();
  static HeightList heights = new HeightList();
  static TextureList textures = new TextureList();

  @BeforeClass
  public static void setUp() throws Exception {
    window = Gui.window();
    folder = Files.createTempDirectory("textures").toFile();
    Config.texturePath.add(folder.getPath());
    // Images for the first three; "bare" has none.
    String[] names = {"ground", "road", "walk", "bare"};
    for (int i = 0; i < names.length; i++) {
      textures.add(new TextureMap(names[i], Config.texturePath));
      if (i < 3) {
        OutputStream out = new FileOutputStream(new File(folder, names[i] + ".tex"));
        out.write(new byte[] {2, 0, 2, 0, 17, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0});
        out.write(new byte[12]);
        out.close();
      }
    }
    // The first four points form a quad from z 0 to z 10 whose far edge is at y 1; the last two
    // extend it to z 20.
    float[][] points = {{0, 0, 0}, {10, 0, 0}, {10, 1, 10}, {0, 1, 10}, {0, 0, 20}, {10, 0, 20}};
    for (int i = 0; i < points.length; i++)
      vertices.add(new Vertex3D(points[i][0], points[i][1], points[i][2]));
    // Heights 0, 1 and 2 hold 0, 15 and 7.5; facade uses the first two, the roof the third.
    heights.add(new Height(0));
    heights.add(new Height(15));
    heights.add(new Height(7.5f));
  }

  @AfterClass
  public static void tearDown() {
    Config.texturePath.remove(folder.getPath());
  }

  /**
   * Each index becomes a VertexRef through a char cast, so it must fit 0 to 65535; returning the
   * attribute lets the call sit inside addAttribute.
   */
  static BlockAttribute refs(VertexListAttribute a, int... refs) {
    for (int i = 0; i < refs.length; i++)
      a.vertexrefs.add(new VertexRef((char)refs[i]));
    return a;
  }

  static TextureAttribute texture(int index) {
    TextureAttribute a = new TextureAttribute();
    a.ref = new TextureMapRef(index, textures);
    return a;
  }

  /**
   * A facade from height 0 (0) to height 1 (15) along vertices 0 and 1.
   */
  static BlockAttribute facade() {
    Attribute005e a = new Attribute005e();
    a.bottom = new HeightRef((char)0);
    a.top = new HeightRef((char)1);
    return refs(a, 0, 1);
  }

  /**
   * The node must be a Shape3D or the cast throws; null means its appearance has no texture.
   */
  static Texture texture(Node shape) {
    return ((Shape3D)shape).getAppearance().getTexture();
  }

  /**
   * The scene once it holds that many nodes; files open on a thread of their own.
   */
  static Group scene(int nodes) throws InterruptedException {
    // The first check is immediate; the sleep sits in the loop's update, so it only follows a
    // miss, for about ten seconds in all.
    for (int i = 0; i < 200; i++, Thread.sleep(50)) {
      Group scene = Config.getTerrain().scene;
      if (scene.numChildren() == nodes)
        return scene;
    }
    fail("no scene of " + nodes);
    // fail throws, so this is never reached; Java still requires a return.
    return null;
  }

  /**
   * The vertex and height lists go into Config as well as into the terrain call, and the scene is
   * read straight away, without scene's polling.
   */
  static Group render(Block block) {
    BlockList blocks = new BlockList();
    blocks.add(block);
    Config.setVertexList(vertices);
    Config.setHeightList(heights);
    Config.setTerrainBlocks(vertices, heights, textures, blocks, null);
    return Config.getTerrain().scene;
  }

  @Test
  public void openedCityShowsOneNodePerAttributeWithGeometry() throws Exception {
    Block b = new Block();
    b.addAttribute(texture(0));
    b.addAttribute(refs(new Attribute0030(), 0, 1, 2, 3));
    b.addAttribute(texture(1));
    b.addAttribute(refs(new Attribute0000(), 0, 1, 2, 3, 4, 5, 2, 3));
    b.addAttribute(refs(new Attribute0008(), 0, 1, 3, 2));
    b.addAttribute(refs(new Attribute0010(), 0, 1, 3, 2));
    b.addAttribute(refs(new Attribute0024(), 0, 1, 3, 2));
    b.addAttribute(refs(new Attribute0029(), 0, 1, 2));
    Attribute0040 divided = new Attribute0040();
    divided.setType(Attribute0040.TYPE_FLAT);
    b.addAttribute(refs(divided, 0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5));
    Attribute003c bound = new Attribute003c();
    bound.top = new HeightRef((char)1);
    b.addAttribute(refs(bound, 0, 1));
    b.addAttribute(texture(0));
    b.addAttribute(facade());
    Attribute001c sliver = new Attribute001c();
    sliver.top = new HeightRef((char)1);
    b.addAttribute(refs(sliver, 0, 1));
    Attribute0060 roof = new Attribute0060();
    // Height 2 is 7.5 while the roof's vertices have y 0 or 1, so the loop below shows the roof
    // drawn at the height, not at the vertices.
    roof.height = new HeightRef((char)2);
    roof.nVertices = 4;
    b.addAttribute(refs(roof, 0, 1, 2, 3));
    PSDLFile psdl = new PSDLFile();
    psdl.setVertices(vertices);
    psdl.setHeights(heights);
    psdl.setTextures(textures);
    psdl.getBlocks().add(b);
    File file = new File(folder, "city.psdl");
    psdl.write(file, null);

    window.openFile(file);
    Group block = (Group)scene(1).getChild(0);

    assertEquals(10, block.numChildren());
    GeometryArray geometry = (GeometryArray)((Shape3D)block.getChild(9)).getGeometry();
    Point3f point = new Point3f();
    for (int i = 0; i < geometry.getVertexCount(); i++) {
      geometry.getCoordinate(i, point);
      assertEquals(7.5f, point.y, 0);
    }
    // The opened file's texture 0 from the store; assertSame shows the nodes share that one
    // Texture object.
    Texture ground = Config.getTerrain().textureStore.getTexture(
      new TextureMapRef(0, Config.getTextureList()));
    assertNotNull(ground);
    assertSame(ground, texture(block.getChild(0)));
    assertSame(ground, texture(block.getChild(7)));
  }

  @Test
  public void attributesTakeTheTextureInForceAndSidewalksTheNextOne() throws Exception {
    Block b = new Block();
    b.addAttribute(facade());
    b.addAttribute(texture(1));
    // Under texture 1 a road becomes a group whose surface takes texture 1 and whose sidewalk
    // takes texture 2, the next one.
    b.addAttribute(refs(new Attribute0000(), 0, 1, 2, 3, 4, 5, 2, 3));
    b.addAttribute(refs(new Attribute0030(), 0, 1, 2));
    // Texture 3, bare, has no image file, so the next triangle is untextured, as are those under 9
    // and -1, both outside the list.
    b.addAttribute(texture(3));
    b.addAttribute(refs(new Attribute0030(), 0, 1, 2));
    b.addAttribute(texture(9));
    b.addAttribute(refs(new Attribute0030(), 0, 1, 2));
    b.addAttribute(texture(-1));
    b.addAttribute(refs(new Attribute0000(), 0, 1, 2, 3, 4, 5, 2, 3));

    Group block = (Group)render(b).getChild(0);

    assertEquals(6, block.numChildren());
    assertNull(texture(block.getChild(0)));
    Group road = (Group)block.getChild(1);
    Texture surface = texture(road.getChild(0));
    assertNotNull(surface);
    assertSame(surface, texture(block.getChild(2)));
    assertSame(Config.getTerrain().textureStore.getTexture(new TextureMapRef(2, textures)),
               texture(road.getChild(1)));
    assertNotNull(texture(road.getChild(1)));
    assertNull(texture(block.getChild(3)));
    assertNull(texture(block.getChild(4)));
    road = (Group)block.getChild(5);
    assertNull(texture(road.getChild(0)));
    assertNull(texture(road.getChild(1)));
  }

  @Test
  public void pathsetsOfTwoPointsOrFewerDrawNothing() throws Exception {
    PathsetList pathsets = Config.getPathsetList();
    int[] sizes = {0, 1, 2, 4};
    for (int i = 0; i < sizes.length; i++) {
      PathPointList points = new PathPointList();
      for (int j = 0; j < sizes[i]; j++)
        points.add(new PathPoint(new Vertex3D(j, 0, j % 2)));
      pathsets.add(points);
    }
    try {
      Group scene = render(new Block());
      // One child for the empty block and one decal: only the four-point set has more than two
      // points.
      assertEquals(2, scene.numChildren());
      assertTrue(scene.getChild(1) instanceof Shape_Decal);
    } finally {
      // The list is Config's own, so it is emptied even when an assert fails, keeping it out of
      // later scenes.
      pathsets.clear();
    }
  }

  @Test
  public void viewsTurnToANewCityAndLetGoWhenClosed() throws Exception {
    int open = Config.terrainViews.size();
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        for (int i = 0; i < 2; i++)
          window.actionPerformed(new ActionEvent(window, 0, "" + MainWindow.MENU_TERRAIN_VIEW));
      }
    });
    TerrainView closed = (TerrainView)Config.terrainViews.elementAt(open);
    TerrainView kept = (TerrainView)Config.terrainViews.elementAt(open + 1);
    VertexList far = new VertexList();
    for (int i = 0; i < 3; i++)
      far.add(new Vertex3D(5000 + 100 * i, 0, 5000 + 50 * i * i));
    Block b = new Block();
    b.addAttribute(refs(new Attribute0030(), 0, 1, 2));
    BlockList blocks = new BlockList();
    blocks.add(b);
    Config.setTerrainBlocks(far, heights, textures, blocks, null);

    TerrainView[] views = {closed, kept};
    for (int i = 0; i < views.length; i++) {
      Transform3D camera = new Transform3D();
      views[i].platform.getViewPlatformTransform().getTransform(camera);
      // The inverse maps world points into camera space, where a point straight ahead has x and y
      // 0 and negative z, since a Java 3D view looks down -z.
      camera.invert();
      Point3d centre = new Point3d();
      Config.getTerrain().bounds.getCenter(centre);
      assertTrue(centre.x > 5000);
      camera.transform(centre);
      assertEquals(0, centre.x, 1e-3);
      assertEquals(0, centre.y, 1e-3);
      assertTrue(centre.z < 0);
    }
    final JInternalFrame frame =
      (JInternalFrame)SwingUtilities.getAncestorOfClass(JInternalFrame.class, closed);
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        frame.doDefaultCloseAction();
      }
    });
    // Closing one frame detaches only that view: its canvases and live platform go, the other
    // stays live, and it leaves Config.terrainViews.
    assertEquals(0, closed.view.numCanvas3Ds());
    assertFalse(closed.platform.isLive());
    assertTrue(kept.platform.isLive());
    assertEquals(open + 1, Config.terrainViews.size());
  }
}
