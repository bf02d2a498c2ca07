/*
 * Reads cities built with Cities and Raw straight through the PSDLFile constructor, without the
 * window, and checks both the structure read and that write gives back the input bytes. It also
 * checks that a file without the header is refused and that attributes with a wrong vertex count
 * make the write throw.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

public class PSDLFileTest {
  /**
   * Every registered id is read to its own class with the right number of words, and written
   * back to the same bytes, together with the rest of the file.
   */
  @Test
  public void everyAttributeFamilyRoundTrips() throws Exception {
    File in = Cities.allFamilies().save(".psdl");
    PSDLFile city = new PSDLFile(in.getPath(), new Vector(), null);
    List<Integer> ids = Cities.registered();
    // allFamilies holds one block per registered id plus one more, whose attribute falls back to
    // the plain BlockAttribute class.
    assertEquals(ids.size() + 1, city.getBlocks().size());
    for (int i = 0; i < ids.size(); i++) {
      BlockAttributeList attributes = city.getBlocks().blockAt(i).getAttributes();
      assertEquals(1, attributes.size());
      assertEquals((int)ids.get(i), attributes.attributeAt(0).getID());
      assertNotSame(BlockAttribute.class, attributes.attributeAt(0).getClass());
      assertTrue(attributes.attributeAt(0).isLast());
      // One word more than Cities lists for that id.
      assertEquals(1 + Cities.words(ids.get(i)).size(), attributes.attributeAt(0).getLength());
    }
    assertEquals(BlockAttribute.class, city.getBlocks().blockAt(ids.size()).getAttributes().attributeAt(0).getClass());
    assertEquals("road", city.getTextures().textureAt(1).getName());
    assertEquals(8f, city.getHeights().heightAt(1).getHeight(), 0);
    assertEquals(7, city.getUnknown3());
    assertEquals(-9f, city.getDimensions().radius, 0);
    assertEquals(1, city.getRoads().roadAt(0).blocks[1]);

    File out = File.createTempFile("city", ".psdl");
    out.deleteOnExit();
    city.write(out, null);
    assertArrayEquals(Raw.read(in), Raw.read(out));
  }

  @Test
  public void connectionsAndNoBlockSurvive() throws Exception {
    PSDLFile city = new PSDLFile(Cities.save(Cities.small(0)).getPath(), new Vector(), null);
    PerimeterList p = city.getBlocks().blockAt(0).getPerimeter();
    assertEquals('\uffff', p.perimeterAt(0).getConnectingBlock());
    assertEquals(1, p.perimeterAt(1).getConnectingBlock());
    assertEquals(0, city.getBlocks().blockAt(1).getPerimeter().perimeterAt(0).getConnectingBlock());
  }

  @Test
  public void aFileWithoutTheMagicIsRefused() throws Exception {
    // Two 32-bit words in place of a PSDL header.
    File f = new Raw().u32(2).u32(0).save(".psdl");
    try {
      new PSDLFile(f.getPath(), new Vector(), null);
      fail();
    } catch (java.io.IOException e) {
      assertEquals("Not a PSDL file", e.getMessage());
    }
  }

  /**
   * A wrong number of vertices in a fixed-size attribute stops the write.
   */
  @Test
  public void anAttributeOfTheWrongSizeIsNotWritten() throws Exception {
    Attribute0062 roof = new Attribute0062();
    roof.height = new HeightRef((char)0);
    // Each of these three fixed-size attributes gets just one vertex reference, which the write
    // must refuse; the roof also gets a height so only its vertex count is wrong.
    for (VertexListAttribute a : new VertexListAttribute[] { roof, new Attribute002a(), new Attribute0024() }) {
      PSDLFile city = Cities.small(0);
      a.vertexrefs.add(new VertexRef((char)0));
      city.getBlocks().blockAt(0).addAttribute(a);
      try {
        Cities.save(city);
        fail(a.toString());
      } catch (PSDLWriteException e) {
      }
    }
  }
}
