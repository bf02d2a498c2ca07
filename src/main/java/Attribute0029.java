/*
 * Road triangle fan fixed at three vertex refs. read takes no count word. write throws for any
 * other size and emits only the id and the refs. getLength uses VertexListAttribute's version,
 * because the id is not 0x28.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Attribute0029 specifies a road triangle fan with 3 vertices. */

public class Attribute0029 extends Attribute0028 {
	public Attribute0029() {
		id = 0x29;
	}
	
	public long read(InputStream in, long len) throws IOException {
		return readVertexRefs(in, 3);
	}
		
	public void write(OutputStream out) throws IOException, PSDLWriteException {
		if (vertexrefs.size() != 3)
			throw new PSDLWriteException("Attribute 0x0029 must have three vertices.");
		writeID(out);
		writeVertexRefs(out);
	}
	public String toString() {
		return UShort.toHexString(id) + " Road triangle fan, 3 vertices";
	}
}
