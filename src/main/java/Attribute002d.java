/*
 * Road triangle fan fixed at seven vertex refs. read takes no count word. write throws for any
 * other size and emits only the id and the refs. getLength uses VertexListAttribute's version,
 * because the id is not 0x28.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Attribute002d specifies a road triangle fan with 7 vertices. */

public class Attribute002d extends Attribute0028 {
	public Attribute002d() {
		id = 0x2d;
	}
	
	public long read(InputStream in, long len) throws IOException {
		return readVertexRefs(in, 7);
	}
		
	public void write(OutputStream out) throws IOException, PSDLWriteException {
		if (vertexrefs.size() != 7)
			throw new PSDLWriteException("Attribute 0x002d must have seven vertices.");
		writeID(out);
		writeVertexRefs(out);
	}
	public String toString() {
		return UShort.toHexString(id) + " Road triangle fan, 7 vertices";
	}
}
