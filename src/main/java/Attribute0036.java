/*
 * Eight-ref triangle fan with six triangles. read takes no count word, and write emits only the id
 * and the refs, throwing for any other size. getLength defers to VertexListAttribute.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Attribute0036 extends Attribute0030 {
	public Attribute0036() {
		id = 0x36;
	}
	
	public long read(InputStream in, long len) throws IOException {
		return readVertexRefs(in, 8);
	}
		
	public void write(OutputStream out) throws IOException, PSDLWriteException {
		if (vertexrefs.size() != 8)
			throw new PSDLWriteException("Attribute 0x0036 must have eight vertices.");
		writeID(out);
		writeVertexRefs(out);
	}

	public String toString() {
		return UShort.toHexString(id) + " Triangle fan, 6 triangles";
	}
}
