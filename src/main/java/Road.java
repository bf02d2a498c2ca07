/*
 * Reads one path record from a stream field by field and writes the same fields back in the same
 * order, so write must mirror read exactly. The lane floats number leftLanes + rightLanes, and the
 * block count is one byte. addOffsets shifts the vertex and block indices when another file's
 * lists are appended.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A path record of the PSDL file, kept and written back as read. Block indices are held 0-based;
 * the file stores them + 1.
 */
public class Road {
  protected char unknown0;
  protected char unknown1;
  protected int leftLanes;
  protected int rightLanes;
  protected float[] laneValues = new float[0];
  protected char flags;
  protected char[] startVertices = new char[4];
  protected char[] endVertices = new char[4];
  protected char[] blocks = new char[0];

  public void read(InputStream in) throws IOException {
    unknown0 = UShort.parseUShort(in).getCharValue();
    unknown1 = UShort.parseUShort(in).getCharValue();
    leftLanes = PSDLFile.readByte(in);
    rightLanes = PSDLFile.readByte(in);
    // The float count is the sum of both sides, e.g. 2 left + 1 right gives three floats.
    laneValues = new float[leftLanes + rightLanes];
    for (int i = 0; i < laneValues.length; i++)
      laneValues[i] = PSDLFile.readFloat(in);
    flags = UShort.parseUShort(in).getCharValue();
    for (int i = 0; i < 4; i++)
      startVertices[i] = UShort.parseUShort(in).getCharValue();
    for (int i = 0; i < 4; i++)
      endVertices[i] = UShort.parseUShort(in).getCharValue();
    // Each stored word is one above the held index, so a stored 1 becomes block 0, and a stored 0
    // wraps in char arithmetic to 0xffff.
    blocks = new char[PSDLFile.readByte(in)];
    for (int i = 0; i < blocks.length; i++)
      blocks[i] = (char)(UShort.parseUShort(in).getCharValue() - 1);
  }

  public void write(OutputStream out) throws IOException {
    UShort.write(unknown0, out);
    UShort.write(unknown1, out);
    // OutputStream.write keeps only the low byte, matching the single byte read for each count.
    out.write(leftLanes);
    out.write(rightLanes);
    for (int i = 0; i < laneValues.length; i++)
      PSDLFile.writeFloat(laneValues[i], out);
    UShort.write(flags, out);
    for (int i = 0; i < 4; i++)
      UShort.write(startVertices[i], out);
    for (int i = 0; i < 4; i++)
      UShort.write(endVertices[i], out);
    out.write(blocks.length);
    for (int i = 0; i < blocks.length; i++)
      UShort.write((char)(blocks[i] + 1), out);
  }

  /**
   * Moves the road's vertex and block indices along with an appended file's lists.
   */
  public void addOffsets(int vertexOffset, int blockOffset) {
    for (int i = 0; i < 4; i++) {
      // Char arithmetic wraps modulo 65536, e.g. index 5 with offset 100 becomes 105.
      startVertices[i] = (char)(startVertices[i] + vertexOffset);
      endVertices[i] = (char)(endVertices[i] + vertexOffset);
    }
    for (int i = 0; i < blocks.length; i++)
      blocks[i] = (char)(blocks[i] + blockOffset);
  }

  public String toString() {
    String s = "lanes " + leftLanes + "+" + rightLanes + ", flags " + UShort.toHexString(flags) + ", blocks";
    for (int i = 0; i < blocks.length; i++)
      s += " " + (int)blocks[i];
    return s;
  }
}
