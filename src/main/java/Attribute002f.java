/*
 * Road triangle fan fixed at nine vertex refs. read takes no count word. write throws for any
 * other size and emits only the id and the refs. getLength uses VertexListAttribute's version,
 * because the id is not 0x28.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Attribute002f specifies a road triangle fan with 9 vertices. */

public class Attribute002f extends Attribute0028 {
	public Attribute002f() {
		id = 0x2f;
	}
	
	public long read(InputStream in, long len) throws IOException {
		return readVertexRefs(in, 9);
	}
		
	public void write(OutputStream out) throws IOException, PSDLWriteException {
		if (vertexrefs.size() != 9)
			throw new PSDLWriteException("Attribute 0x002f must have nine vertices.");
		writeID(out);
		writeVertexRefs(out);
	}
	public String toString() {
		return UShort.toHexString(id) + " Road triangle fan, 9 vertices";
	}
}
