/*
 * Triangle fan of one triangle. read takes exactly three refs with no count word, and write throws
 * PSDLWriteException for any other size. getLength defers to VertexListAttribute, because the id
 * is not 0x30.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Attribute0031 specifies a triangle fan with three vertices. */

public class Attribute0031 extends Attribute0030 {
	public Attribute0031() {
		id = 0x31;
	}
	
	public long read(InputStream in, long len) throws IOException {
		return readVertexRefs(in, 3);
	}
		
	public void write(OutputStream out) throws IOException, PSDLWriteException {
		if (vertexrefs.size() != 3)
			throw new PSDLWriteException("Attribute 0x0031 requires three vertices.");
		writeID(out);
		writeVertexRefs(out);
	}

	public String toString() {
		return UShort.toHexString(id) + " Triangle fan, 1 triangle";
	}
}
