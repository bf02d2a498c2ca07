import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Writes the bytes of a file as the game stores them, little-endian, for tests to read.
 */
public class Raw extends ByteArrayOutputStream {
  Raw u8(int v) { write(v); return this; }
  Raw u16(int v) { return u8(v & 0xff).u8(v >> 8); }
  Raw u32(long v) { return u16((int)(v & 0xffff)).u16((int)(v >> 16)); }
  Raw f32(float f) { return u32(Float.floatToRawIntBits(f) & 0xffffffffL); }
  Raw str(String s) { write(s.length() + 1); writeBytes(s.getBytes()); return u8(0); }

  File save(String suffix) throws IOException {
    File f = File.createTempFile("city", suffix);
    f.deleteOnExit();
    Files.write(f.toPath(), toByteArray());
    return f;
  }

  static byte[] read(File f) throws IOException {
    return Files.readAllBytes(f.toPath());
  }
}
