import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Attribute0028 specifies a road triangle fan, like 0x0030
	int count minus 2 (don't get confused with the standard random-point
	triangle fan) followed by strip verts. */

public class Attribute0028 extends VertexListAttribute {
	
	public Attribute0028() {
		id = 0x28;
	}
	
	public long read(InputStream in, long len) throws IOException {
		long nread = 0L;
		// The stored count is vertices minus 2, the triangle count: a stored 3 means 5 refs.
		int nVertices = UShort.parseUShort(in).getCharValue();
		nVertices += 2;
		nread++;
		readVertexRefs(in, nVertices);
		nread += vertexrefs.size();
		return nread;
	}
	
	public void write(OutputStream out) throws IOException, PSDLWriteException {
		if (vertexrefs.size() < 3)
			throw new PSDLWriteException("Attribute 0x0028 requires at least three vertices.");
		writeID(out);
		// Mirrors read: 5 refs write a stored count of 3.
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
		// For 0x28, 5 refs give 2 + 5 = 7; fixed-size subclasses use the superclass length
		// instead.
		if (id != 0x28)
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
		return UShort.toHexString(id) + " Road triangle fan";
	}
}
