/*
 * Road triangle fan fixed at six vertex refs. read takes no count word. write throws for any other
 * size and emits only the id and the refs. getLength uses VertexListAttribute's version, because
 * the id is not 0x28.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Attribute002c specifies a road triangle fan with 6 vertices. */

public class Attribute002c extends Attribute0028 {
	public Attribute002c() {
		id = 0x2c;
	}
	
	public long read(InputStream in, long len) throws IOException {
		return readVertexRefs(in, 6);
	}
		
	public void write(OutputStream out) throws IOException, PSDLWriteException {
		if (vertexrefs.size() != 6)
			throw new PSDLWriteException("Attribute 0x002c must have six vertices.");
		writeID(out);
		writeVertexRefs(out);
	}
	public String toString() {
		return UShort.toHexString(id) + " Road triangle fan, 6 vertices";
	}
}
