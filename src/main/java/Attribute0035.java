/*
 * Seven-ref triangle fan with five triangles. read takes no count word, and write emits only the
 * id and the refs, throwing for any other size. getLength defers to VertexListAttribute.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Attribute0035 extends Attribute0030 {
	public Attribute0035() {
		id = 0x35;
	}
	
	public long read(InputStream in, long len) throws IOException {
		return readVertexRefs(in, 7);
	}
		
	public void write(OutputStream out) throws IOException, PSDLWriteException {
		if (vertexrefs.size() != 7)
			throw new PSDLWriteException("Attribute 0x0035 must have seven vertices.");
		writeID(out);
		writeVertexRefs(out);
	}

	public String toString() {
		return UShort.toHexString(id) + " Triangle fan, 5 triangles";
	}
}
