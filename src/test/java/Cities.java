/*
 * Builds test cities in two ways. allFamilies writes raw bytes with a block for each attribute id
 * that has its own class, and words gives it a valid body for each id. small assembles a two-block
 * city from the program's classes. save writes a PSDLFile to a temporary file deleted at exit.
 */
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Cities for the tests: one written byte by byte with every attribute id, one built with the
 * program's own classes.
 */
public class Cities {
  /**
   * The registered attribute ids, in order.
   */
  static List<Integer> registered() {
    // Ids 0 to 0x7f are tried, and an id counts as registered when getInstance returns a subclass
    // rather than BlockAttribute itself.
    List<Integer> ids = new ArrayList<>();
    for (int id = 0; id < 0x80; id++)
      if (BlockAttribute.getInstance((char)id, null, null, null).getClass() != BlockAttribute.class)
        ids.add(id);
    return ids;
  }

  /**
   * The words after the id of a valid attribute of a registered id.
   */
  static List<Integer> words(int id) {
    List<Integer> w = new ArrayList<>();
    // The low three bits give a count, and 0 means an explicit count word comes first. For 0x03
    // this writes 12 refs; for 0x08, the word 2 and then 4 refs; for 0x30, the word 1 and then 3
    // refs.
    int sub = id & 7;
    if (id <= 0x17) {
      if (sub == 0) w.add(2);
      refs(w, (sub == 0 ? 2 : sub) * (id < 8 ? 4 : 2));
    } else if (id == 0x1c || id == 0x3c) {
      w.add(1); w.add(0x33); refs(w, 2);
    } else if (id == 0x24) {
      refs(w, 4);
    } else if (id <= 0x37) {
      if (sub == 0) w.add(1);
      refs(w, (sub == 0 ? 1 : sub) + 2);
    } else if (id <= 0x47) {
      if (sub == 0) w.add(2);
      w.add(0x0241); w.add(384); refs(w, (sub == 0 ? 2 : sub) * 6);
    } else if (id == 0x48) {
      w.add(2); w.add(7); w.add(8);
    } else if (id == 0x4b) {
      w.add(0x0c); w.add(512); w.add(256);
    } else if (id == 0x50 || id == 0x51) {
      w.add(2);
    } else if (id == 0x5e) {
      w.add(0); w.add(1); w.add(2); w.add(1); refs(w, 2);
    } else {
      if (sub == 0) w.add(2);
      w.add(1); refs(w, sub == 0 ? 3 : sub + 1);
    }
    return w;
  }

  static void refs(List<Integer> w, int n) {
    // Every ref word is 0, 1 or 2.
    for (int i = 0; i < n; i++)
      w.add(i % 3);
  }

  /**
   * A block for every registered id, then one with the unknown id 0x01. Block 0 has a point of no
   * block and a point connecting to block 1. One road runs over blocks 0 and 1.
   */
  static Raw allFamilies() {
    List<Integer> ids = registered();
    ids.add(0x01);
    Raw r = new Raw();
    r.writeBytes("PSD0".getBytes());
    r.u32(2).u32(3);
    for (int i = 0; i < 9; i++)
      r.f32(i);
    r.u32(2).f32(5).f32(8);
    r.u32(3).str("grass").str("road");
    r.u32(ids.size() + 1).u32(7);
    for (int i = 0; i < ids.size(); i++) {
      List<Integer> w = words(ids.get(i));
      // Each block gets two perimeter points and one attribute of 1 + w.size() words, matching the
      // id word plus the words written after it.
      r.u32(2).u32(1 + w.size());
      // Only block 0's fourth word is nonzero, giving the link to block 1 described above.
      r.u16(0).u16(0).u16(1).u16(i == 0 ? 2 : 0);
      r.u16(ids.get(i) | 0x80);
      for (int word : w)
        r.u16(word);
    }
    r.u8(0);
    // One byte per block follows a leading zero, and & 0xff wraps large values, so block 90 gets
    // 270 & 0xff = 14.
    for (int i = 0; i < ids.size(); i++)
      r.u8(i * 3 & 0xff);
    r.u8(0);
    for (int i = 0; i < ids.size(); i++)
      r.u8(i * 5 & 0xff);
    for (int i = 0; i < 10; i++)
      r.f32(-i);
    r.u32(1).u16(1).u16(2).u8(1).u8(1).f32(3).f32(4).u16(0x10);
    for (int i = 0; i < 8; i++)
      r.u16(i % 3);
    return r.u8(2).u16(1).u16(2);
  }

  /**
   * Two connected blocks at height y: a textured ground fan with a roof, and a facade; a road
   * over both.
   */
  static PSDLFile small(float y) {
    PSDLFile f = new PSDLFile();
    // A 10 by 10 square at height y, with heights y + 5 and y + 8 for the roof and the facade.
    f.getVertices().add(new Vertex3D(0, y, 0));
    f.getVertices().add(new Vertex3D(10, y, 0));
    f.getVertices().add(new Vertex3D(10, y, 10));
    f.getVertices().add(new Vertex3D(0, y, 10));
    f.getHeights().add(new Height(y + 5));
    f.getHeights().add(new Height(y + 8));
    f.getTextures().add(new TextureMap("grass", new Vector()));
    f.getTextures().add(new TextureMap("wall", new Vector()));

    Block b = new Block();
    for (int i = 0; i < 4; i++)
      b.addVertex(new PerimeterVertex((char)i, i == 1 ? (char)1 : '\uffff'));
    // Block 0's attributes are texture, ground and roof in this order, and block 1's are texture
    // and facade; the view tests select them by these indices.
    b.addAttribute(texture(0, f));
    Attribute0030 ground = new Attribute0030();
    Attribute0060 roof = new Attribute0060();
    for (int i = 0; i < 4; i++) {
      ground.vertexrefs.add(new VertexRef((char)i));
      roof.vertexrefs.add(new VertexRef((char)i));
    }
    // Height index 1, that is y + 8.
    roof.height = new HeightRef((char)1);
    b.addAttribute(ground);
    b.addAttribute(roof);
    b.setType(Block.TYPE_PLAIN);
    b.setUnknown(1);
    f.getBlocks().add(b);

    b = new Block();
    b.addVertex(new PerimeterVertex((char)1, (char)0));
    b.addVertex(new PerimeterVertex((char)2, '\uffff'));
    b.addAttribute(texture(1, f));
    Attribute005e facade = new Attribute005e();
    facade.bottom = new HeightRef((char)0);
    facade.top = new HeightRef((char)1);
    facade.vertexrefs.add(new VertexRef((char)1));
    facade.vertexrefs.add(new VertexRef((char)2));
    b.addAttribute(facade);
    b.setType(Block.TYPE_ROAD);
    b.setUnknown(2);
    f.getBlocks().add(b);

    Road road = new Road();
    // An empty lane array, which the road list shows as lanes 0+0.
    road.laneValues = new float[0];
    road.blocks = new char[] { 0, 1 };
    f.getRoads().add(road);
    f.getDimensions().max = new Vertex3D(10, y, 10);
    return f;
  }

  static TextureAttribute texture(int index, PSDLFile f) {
    TextureAttribute t = new TextureAttribute();
    // Index 0 is grass and index 1 is wall.
    t.ref = new TextureMapRef(index, f.getTextures());
    return t;
  }

  static File save(PSDLFile f) throws Exception {
    File file = File.createTempFile("city", ".psdl");
    file.deleteOnExit();
    f.write(file, null);
    return file;
  }
}
