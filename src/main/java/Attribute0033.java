/*
 * Five-ref triangle fan with three triangles. read takes no count word, and write emits only the
 * id and the refs, throwing for any other size. getLength defers to VertexListAttribute.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Attribute0033 extends Attribute0030 {
	public Attribute0033() {
		id = 0x33;
	}
	
	public long read(InputStream in, long len) throws IOException {
		return readVertexRefs(in, 5);
	}
		
	public void write(OutputStream out) throws IOException, PSDLWriteException {
		if (vertexrefs.size() != 5)
			throw new PSDLWriteException("Attribute 0x0033 must have five vertices.");
		writeID(out);
		writeVertexRefs(out);
	}

	public String toString() {
		return UShort.toHexString(id) + " Triangle fan, 3 triangles";
	}
}
