/*
 * Road triangle fan fixed at eight vertex refs. read takes no count word. write throws for any
 * other size and emits only the id and the refs. getLength uses VertexListAttribute's version,
 * because the id is not 0x28.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Attribute002e specifies a road triangle fan with 8 vertices. */

public class Attribute002e extends Attribute0028 {
	public Attribute002e() {
		id = 0x2e;
	}
	
	public long read(InputStream in, long len) throws IOException {
		return readVertexRefs(in, 8);
	}
		
	public void write(OutputStream out) throws IOException, PSDLWriteException {
		if (vertexrefs.size() != 8)
			throw new PSDLWriteException("Attribute 0x002e must have eight vertices.");
		writeID(out);
		writeVertexRefs(out);
	}
	public String toString() {
		return UShort.toHexString(id) + " Road triangle fan, 8 vertices";
	}
}
