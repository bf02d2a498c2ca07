/*
 * Road triangle fan fixed at four vertex refs. read takes no count word. write throws for any
 * other size and emits only the id and the refs. getLength uses VertexListAttribute's version,
 * because the id is not 0x28.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Attribute002a specifies a road triangle fan with 4 vertices. */

public class Attribute002a extends Attribute0028 {
	public Attribute002a() {
		id = 0x2a;
	}
	
	public long read(InputStream in, long len) throws IOException {
		return readVertexRefs(in, 4);
	}
		
	public void write(OutputStream out) throws IOException, PSDLWriteException {
		if (vertexrefs.size() != 4)
			throw new PSDLWriteException("Attribute 0x002a must have four vertices.");
		writeID(out);
		writeVertexRefs(out);
	}
	public String toString() {
		return UShort.toHexString(id) + " Road triangle fan, 4 vertices";
	}
}
