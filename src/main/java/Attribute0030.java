import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Attribute0030 specifies a triangle fan. An indexed triangle consists of
	a central vertex followed by a number of successive vertices. */

public class Attribute0030 extends VertexListAttribute {
	public Attribute0030() {
		id = 0x30;
	}
	
	public long read(InputStream in, long len) throws IOException {
		// The count word holds vertices minus 2; the return adds 1 for it, so a stored 4 returns
		// 7.
		readVertexRefs(in, UShort.parseUShort(in).getCharValue() + 2);
		return vertexrefs.size() + 1;
	}
		
	public void write(OutputStream out) throws IOException, PSDLWriteException {
		if (vertexrefs.size() < 3)
			throw new PSDLWriteException("Attribute 0x0030 requires at least three vertices.");
		
		writeID(out);
		// The written count mirrors read: 6 refs store 4.
		UShort.write( (char) (vertexrefs.size() - 2), out);
		writeVertexRefs(out);
	}
	
	/** overridden to suppress */
	public String toHexString() {
		return "";
	}
	
	/** overridden to correct calculation; id and count plus the vertex count */
	public long getLength() {
		long length = 0;
		// For 0x30, 6 refs give 2 + 6 = 8; fixed-size subclasses use the superclass length.
		if (id != 0x30)
			return super.getLength();
		else {
			if (vertexrefs.size() < 3)
				return 0;
			length += 2;
		}
		length += vertexrefs.size();
		return length;
	}

	public String toString() {
		return UShort.toHexString(id) + " Triangle fan";
	}
}
