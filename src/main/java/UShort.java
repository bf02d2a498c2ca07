import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An unsigned 16-bit value as stored in the game's files: two bytes, low byte first.
 */
public class UShort {
  protected char value;

  public UShort(char value) {
    this.value = value;
  }

  /**
   * Reads one little-endian value; the end of the stream is an EOFException.
   */
  public static UShort parseUShort(InputStream in) throws IOException {
    int low = in.read();
    int high = in.read();
    if (high < 0)
      throw new EOFException();
    return new UShort((char)(low | (high << 8)));
  }

  public char getCharValue() {
    return value;
  }

  /**
   * Four hex digits, e.g. "004b".
   */
  public static String toHexString(char c) {
    String s = Integer.toHexString(c);
    return "0000".substring(s.length()) + s;
  }

  public String toHexString() {
    return toHexString(value);
  }

  public static void write(char c, OutputStream out) throws IOException {
    out.write(c & 0xff);
    out.write(c >> 8);
  }

  public void write(OutputStream out) throws IOException {
    write(value, out);
  }

  /**
   * The bare hex value, e.g. "4b", as the hex edit fields parse it back.
   */
  public String toString() {
    return Integer.toHexString(value);
  }
}
