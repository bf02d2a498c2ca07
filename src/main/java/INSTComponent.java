import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.vecmath.Point3f;

/**
 * An object placed on a block by the INST file. A coordinate component holds its x, y and z axes
 * and its origin; a simple one its scale, its rotation and its location.
 */
public class INSTComponent {
  protected char modifiers;
  protected boolean simple;
  protected String name;
  protected float[] values;

  /**
   * Reads what follows the block index: modifiers, type, name and values.
   */
  public void read(InputStream in) throws IOException {
    modifiers = UShort.parseUShort(in).getCharValue();
    int type = PSDLFile.readByte(in);
    simple = (type & 0x80) != 0;
    byte[] bytes = new byte[type & 0x7f];
    for (int i = 0; i < bytes.length; i++)
      bytes[i] = (byte)PSDLFile.readByte(in);
    name = new String(bytes, 0, Math.max(bytes.length - 1, 0), "ISO-8859-1");
    values = new float[simple ? 5 : 12];
    for (int i = 0; i < values.length; i++)
      values[i] = PSDLFile.readFloat(in);
  }

  public void write(OutputStream out) throws IOException {
    byte[] bytes = name.getBytes("ISO-8859-1");
    UShort.write(modifiers, out);
    out.write((simple ? 0x80 : 0) | (bytes.length + 1));
    out.write(bytes);
    out.write(0);
    for (int i = 0; i < values.length; i++)
      PSDLFile.writeFloat(values[i], out);
  }

  /**
   * The origin of a coordinate component, the location of a simple one.
   */
  public Point3f getPosition() {
    int i = values.length - 3;
    return new Point3f(values[i], values[i + 1], values[i + 2]);
  }

  public String getName() {
    return name;
  }
}
