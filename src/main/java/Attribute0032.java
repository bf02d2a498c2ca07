import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Attribute0032 specifies a triangle fan with four vertices to define two adjacent triangles. */

public class Attribute0032 extends Attribute0030 {
	public Attribute0032() {
		id = 0x32;
	}
	
	public long read(InputStream in, long len) throws IOException {
		// Four refs make two triangles around the first vertex; the id fixes the size, so no count
		// word.
		return readVertexRefs(in, 4);
	}
	
	public void write(OutputStream out) throws IOException, PSDLWriteException {
		if (vertexrefs.size() != 4)
			throw new PSDLWriteException("Attribute 0x0032 must have four vertices.");
		writeID(out);
		writeVertexRefs(out);
	}
	
	public String toString() {
		return UShort.toHexString(id) + " Triangle fan, 2 triangles";
	}
}
