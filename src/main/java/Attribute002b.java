/*
 * Road triangle fan fixed at five vertex refs. read takes no count word. write throws for any
 * other size and emits only the id and the refs. getLength uses VertexListAttribute's version,
 * because the id is not 0x28.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Attribute002b specifies a road triangle fan with 5 vertices. */

public class Attribute002b extends Attribute0028 {
	public Attribute002b() {
		id = 0x2b;
	}
	
	public long read(InputStream in, long len) throws IOException {
		return readVertexRefs(in, 5);
	}
		
	public void write(OutputStream out) throws IOException, PSDLWriteException {
		if (vertexrefs.size() != 5)
			throw new PSDLWriteException("Attribute 0x002b must have five vertices.");
		writeID(out);
		writeVertexRefs(out);
	}
	public String toString() {
		return UShort.toHexString(id) + " Road triangle fan, 5 vertices";
	}
}
