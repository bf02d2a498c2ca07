/*
 * Reads and writes the PSDL binary layout in one fixed order: the magic "PSD0", a target size,
 * vertices, heights, texture names, blocks with their perimeters and attribute words, a type byte
 * table and a second byte table per block, the bounding dimensions, then roads. Floats are stored
 * as their raw 32-bit patterns through ULong. The texture and block counts in the file are one
 * more than the list sizes, and write adds that one back. Blocks are read after vertices, heights
 * and textures, because BlockAttribute.getInstance is handed those lists. append reads a second
 * file and shifts its indices by this file's list sizes before joining the lists.
 */
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

/**
 * A city's binary PSDL file: the lists of the city, read from and written to the file.
 */
public class PSDLFile {
  /**
   * A new PSDLFile writes 2 here unless read or setTargetSize replaces it.
   */
  protected long targetSize = 2;
  protected long unknown3;
  protected VertexList vertices = new VertexList();
  protected HeightList heights = new HeightList();
  protected TextureList textures = new TextureList();
  protected BlockList blocks = new BlockList();
  protected Dimensions dimensions = new Dimensions();
  protected RoadList roads = new RoadList();

  public PSDLFile() {
  }

  /**
   * Reads the file; a file that does not start with "PSD0" is an IOException.
   */
  public PSDLFile(String fileName, Vector texturePath, ProgressWindow monitor) throws IOException {
    // The stream is closed in finally, even when read throws on a bad magic or an early end of
    // file.
    InputStream in = new BufferedInputStream(new FileInputStream(fileName));
    try {
      read(in, texturePath, monitor);
    } finally {
      in.close();
    }
  }

  protected void read(InputStream in, Vector texturePath, ProgressWindow monitor) throws IOException {
    byte[] magic = new byte[4];
    for (int i = 0; i < 4; i++)
      magic[i] = (byte)readByte(in);
    // ISO-8859-1 maps each byte to exactly one char, so the four bytes compare directly with
    // "PSD0".
    if (!"PSD0".equals(new String(magic, "ISO-8859-1")))
      throw new IOException("Not a PSDL file");
    targetSize = ULong.parseULong(in);

    long n = ULong.parseULong(in);
    for (long i = 0; i < n; i++)
      vertices.add(readVertex(in));
    n = ULong.parseULong(in);
    for (long i = 0; i < n; i++)
      heights.add(new Height(readFloat(in)));
    // The stored count is one more than the number of names; a count of 5 reads 4 names, and a
    // count of 0 gives -1, so no names are read.
    n = ULong.parseULong(in) - 1;
    for (long i = 0; i < n; i++)
      textures.add(new TextureMap(readString(in), texturePath));

    // The block count is also one more than the number of blocks; n stays a long, and the progress
    // maximum is cast to int.
    n = ULong.parseULong(in) - 1;
    // The value is kept as read, so write can put it back in the same place.
    unknown3 = ULong.parseULong(in);
    if (monitor != null) {
      monitor.setNote("Reading blocks");
      monitor.setMinimum(0);
      monitor.setMaximum((int)n);
    }
    for (int i = 0; i < n; i++) {
      blocks.add(readBlock(in));
      // Progress is the 0-based block index, so it ends at n - 1.
      if (monitor != null)
        monitor.setProgress(i);
    }
    // Entry 0 of both tables stands for no block.
    readByte(in);
    for (int i = 0; i < n; i++)
      blocks.blockAt(i).setType(readByte(in));
    readByte(in);
    for (int i = 0; i < n; i++)
      blocks.blockAt(i).setUnknown(readByte(in));

    // Each field gets a new Vertex3D; Dimensions objects shared elsewhere see the change because
    // the object itself is the same.
    dimensions.min = readVertex(in);
    dimensions.max = readVertex(in);
    dimensions.center = readVertex(in);
    dimensions.radius = readFloat(in);

    n = ULong.parseULong(in);
    for (long i = 0; i < n; i++) {
      Road road = new Road();
      road.read(in);
      roads.add(road);
    }
  }

  protected Block readBlock(InputStream in) throws IOException {
    Block block = new Block();
    // The file gives two words for each perimeter vertex, then nWords attribute words, counting
    // each attribute's id word.
    long nPerimeter = ULong.parseULong(in);
    long nWords = ULong.parseULong(in);
    for (long i = 0; i < nPerimeter; i++) {
      char index = UShort.parseUShort(in).getCharValue();
      // 0 in the file, no block, becomes '\uffff'.
      char connection = (char)(UShort.parseUShort(in).getCharValue() - 1);
      block.addVertex(new PerimeterVertex(index, connection));
    }
    // Each attribute's read is given nWords - 1, the words left after its id, and returns how many
    // it used beyond the id. For example, nWords 7 with an attribute of id plus 3 words leaves 3.
    // The loop stops once the count is no longer positive.
    while (nWords > 0) {
      char id = UShort.parseUShort(in).getCharValue();
      BlockAttribute attribute = BlockAttribute.getInstance(id, vertices, heights, textures);
      nWords -= 1 + attribute.read(in, nWords - 1);
      block.addAttribute(attribute);
    }
    return block;
  }

  public void write(String fileName, ProgressWindow monitor) throws IOException, PSDLWriteException {
    write(new File(fileName), monitor);
  }

  public void write(File file, ProgressWindow monitor) throws IOException, PSDLWriteException {
    // The stream is closed in finally whether or not writing succeeds.
    OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
    try {
      write(out, monitor);
    } finally {
      out.close();
    }
  }

  protected void write(OutputStream out, ProgressWindow monitor) throws IOException, PSDLWriteException {
    // This sequence mirrors read step for step; a change to either one needs the same change in
    // the other.
    out.write("PSD0".getBytes("ISO-8859-1"));
    ULong.write(targetSize, out);

    ULong.write(vertices.size(), out);
    for (int i = 0; i < vertices.size(); i++)
      writeVertex(vertices.vertexAt(i), out);
    ULong.write(heights.size(), out);
    for (int i = 0; i < heights.size(); i++)
      writeFloat(heights.heightAt(i).getHeight(), out);
    // Adding 1 here undoes the - 1 that read applies to the texture count.
    ULong.write(textures.size() + 1, out);
    for (int i = 0; i < textures.size(); i++)
      writeString(textures.textureAt(i).getName(), out);

    // The block count gets the same + 1, and unknown3 follows it as in read.
    ULong.write(blocks.size() + 1, out);
    ULong.write(unknown3, out);
    if (monitor != null) {
      monitor.setNote("Writing blocks");
      monitor.setMinimum(0);
      monitor.setMaximum(blocks.size());
    }
    for (int i = 0; i < blocks.size(); i++) {
      writeBlock(blocks.blockAt(i), out);
      if (monitor != null)
        monitor.setProgress(i);
    }
    // This byte fills entry 0, which read skips. OutputStream.write keeps only the low 8 bits of
    // each type value.
    out.write(0);
    for (int i = 0; i < blocks.size(); i++)
      out.write(blocks.blockAt(i).getType());
    out.write(0);
    for (int i = 0; i < blocks.size(); i++)
      out.write(blocks.blockAt(i).getUnknown());

    writeVertex(dimensions.min, out);
    writeVertex(dimensions.max, out);
    writeVertex(dimensions.center, out);
    writeFloat(dimensions.radius, out);

    ULong.write(roads.size(), out);
    for (int i = 0; i < roads.size(); i++)
      roads.roadAt(i).write(out);
  }

  protected void writeBlock(Block block, OutputStream out) throws IOException, PSDLWriteException {
    PerimeterList perimeter = block.getPerimeter();
    BlockAttributeList attributes = block.getAttributes();
    // The word total is summed first because it precedes the perimeter in the file. Each
    // attribute's getLength must equal the words its write emits, id included, or read will lose
    // its place.
    long nWords = 0;
    for (int i = 0; i < attributes.size(); i++)
      nWords += attributes.attributeAt(i).getLength();
    ULong.write(perimeter.size(), out);
    ULong.write(nWords, out);
    for (int i = 0; i < perimeter.size(); i++) {
      PerimeterVertex vertex = perimeter.perimeterAt(i);
      UShort.write(vertex.getIndex(), out);
      UShort.write((char)(vertex.getConnectingBlock() + 1), out);
    }
    for (int i = 0; i < attributes.size(); i++)
      attributes.attributeAt(i).write(out);
  }

  /**
   * Adds another file's lists after these, moving every index that the appended part holds.
   */
  public void append(String fileName, Vector texturePath) throws IOException {
    // The other file is fully read before anything here changes, so a read failure leaves this
    // file untouched.
    PSDLFile other = new PSDLFile(fileName, texturePath, null);
    // Offsets are the sizes before joining, so index 0 of the other file lands just past this
    // file's last entry; with 100 vertices here, its vertex 5 becomes 105.
    int vertexOffset = vertices.size();
    int heightOffset = heights.size();
    int textureOffset = textures.size();
    int blockOffset = blocks.size();
    for (int i = 0; i < other.blocks.size(); i++) {
      Block block = other.blocks.blockAt(i);
      PerimeterList perimeter = block.getPerimeter();
      for (int p = 0; p < perimeter.size(); p++) {
        PerimeterVertex vertex = perimeter.perimeterAt(p);
        vertex.setIndex((char)(vertex.getIndex() + vertexOffset));
        if (vertex.getConnectingBlock() != '\uffff')
          vertex.setConnectingBlock((char)(vertex.getConnectingBlock() + blockOffset));
      }
      BlockAttributeList attributes = block.getAttributes();
      for (int a = 0; a < attributes.size(); a++)
        attributes.attributeAt(a).addOffsets(vertexOffset, heightOffset, textureOffset, blockOffset);
    }
    // Roads only shift vertex and block indices.
    for (int i = 0; i < other.roads.size(); i++)
      other.roads.roadAt(i).addOffsets(vertexOffset, blockOffset);
    // The lists are joined only after every index is shifted, because the offsets above are the
    // sizes from before the join.
    vertices.addAll(other.vertices);
    heights.addAll(other.heights);
    textures.addAll(other.textures);
    blocks.addAll(other.blocks);
    roads.addAll(other.roads);
  }

  static int readByte(InputStream in) throws IOException {
    // in.read returns -1 at the end of the stream, which becomes an EOFException so callers need
    // not check.
    int b = in.read();
    if (b < 0)
      throw new EOFException();
    return b;
  }

  static float readFloat(InputStream in) throws IOException {
    // The int cast keeps the low 32 bits of the word, which are then taken as the float's bit
    // pattern.
    return Float.intBitsToFloat((int)ULong.parseULong(in));
  }

  static void writeFloat(float f, OutputStream out) throws IOException {
    // floatToRawIntBits keeps NaN bit patterns as they are, so a float read and written back gives
    // the same bits.
    ULong.write(Float.floatToRawIntBits(f), out);
  }

  static Vertex3D readVertex(InputStream in) throws IOException {
    // Coordinates are read in x, y, z order.
    float x = readFloat(in);
    float y = readFloat(in);
    return new Vertex3D(x, y, readFloat(in));
  }

  static void writeVertex(Vertex3D v, OutputStream out) throws IOException {
    writeFloat(v.x, out);
    writeFloat(v.y, out);
    writeFloat(v.z, out);
  }

  /**
   * A length byte counting the terminator, the name's bytes, then a 0.
   */
  static String readString(InputStream in) throws IOException {
    // The length byte sets the buffer size, from 0 to 255 bytes, and every one of those bytes is
    // consumed.
    byte[] bytes = new byte[readByte(in)];
    int length = 0;
    for (int i = 0; i < bytes.length; i++) {
      bytes[i] = (byte)readByte(in);
      // length counts only the bytes before the first 0: "abc" followed by two zeros gives "abc",
      // and "ab", 0, "cd" gives "ab".
      if (bytes[i] != 0 && length == i)
        length++;
    }
    return new String(bytes, 0, length, "ISO-8859-1");
  }

  static void writeString(String s, OutputStream out) throws IOException {
    byte[] bytes = s.getBytes("ISO-8859-1");
    // The length byte counts the final 0, matching readString; "road" writes 5, then 4 bytes, then
    // 0.
    out.write(bytes.length + 1);
    out.write(bytes);
    out.write(0);
  }

  /**
   * These return the live lists, so changes made through them go into what write emits.
   */
  public BlockList getBlocks() { return blocks; }
  public VertexList getVertices() { return vertices; }
  public HeightList getHeights() { return heights; }
  public TextureList getTextures() { return textures; }
  public Dimensions getDimensions() { return dimensions; }
  public RoadList getRoads() { return roads; }
  public long getUnknown3() { return unknown3; }
  /**
   * Setters replace the lists that write and append use from then on.
   */
  public void setBlocks(BlockList blocks) { this.blocks = blocks; }
  public void setVertices(VertexList vertices) { this.vertices = vertices; }
  public void setHeights(HeightList heights) { this.heights = heights; }
  public void setTextures(TextureList textures) { this.textures = textures; }
  public void setDimensions(Dimensions dimensions) { this.dimensions = dimensions; }
  public void setRoads(RoadList roads) { this.roads = roads; }
  public void setUnknown3(long unknown3) { this.unknown3 = unknown3; }
  public void setTargetSize(long targetSize) { this.targetSize = targetSize; }
}
