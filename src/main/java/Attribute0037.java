/*
 * Nine-ref triangle fan with seven triangles. read takes no count word, and write emits only the
 * id and the refs, throwing for any other size. getLength defers to VertexListAttribute.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Attribute0037 extends Attribute0030 {
	public Attribute0037() {
		id = 0x37;
	}
	
	public long read(InputStream in, long len) throws IOException {
		return readVertexRefs(in, 9);
	}
		
	public void write(OutputStream out) throws IOException, PSDLWriteException {
		if (vertexrefs.size() != 9)
			throw new PSDLWriteException("Attribute 0x0037 must have nine vertices.");
		writeID(out);
		writeVertexRefs(out);
	}

	public String toString() {
		return UShort.toHexString(id) + " Triangle fan, 7 triangles";
	}
}
