import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Unsigned 32-bit values as stored in the game's files: four bytes, low byte first.
 */
public class ULong {
  public static long parseULong(InputStream in) throws IOException {
    long value = 0;
    for (int i = 0; i < 4; i++) {
      int b = in.read();
      if (b < 0)
        throw new EOFException();
      value |= (long)b << (8 * i);
    }
    return value;
  }

  public static void write(long value, OutputStream out) throws IOException {
    for (int i = 0; i < 4; i++)
      out.write((int)(value >> (8 * i)) & 0xff);
  }
}
