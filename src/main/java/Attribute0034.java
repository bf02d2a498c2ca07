/*
 * Six-ref triangle fan with four triangles. read takes no count word, and write emits only the id
 * and the refs, throwing for any other size. getLength defers to VertexListAttribute.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Attribute0034 extends Attribute0030 {
	public Attribute0034() {
		id = 0x34;
	}
	
	public long read(InputStream in, long len) throws IOException {
		return readVertexRefs(in, 6);
	}
		
	public void write(OutputStream out) throws IOException, PSDLWriteException {
		if (vertexrefs.size() != 6)
			throw new PSDLWriteException("Attribute 0x0034 must have six vertices.");
		writeID(out);
		writeVertexRefs(out);
	}

	public String toString() {
		return UShort.toHexString(id) + " Triangle fan, 4 triangles";
	}
}
