import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 *	sidewalks:
 *  vertices in strips, each cross section has 2 vertices.
 */
public class Attribute0008 extends VertexListAttribute {
	/**
	 * Holds the count read from the stream for 0x8; for 0x8, write and nSections() use the list
	 * size instead.
	 */
	char nSections;
	
	public Attribute0008() {
		id = 0x8;
	}
	
	public int nSections() {
		// Two refs per cross section, so 6 refs give 3.
		return vertexrefs.size() / 2;
	}
	
	/** reads the cross section count first when id is 0x8 */
	public long read(InputStream in, long len) throws IOException {
		long nread = 0L;
		// The count word precedes the refs only for 0x8.
		if (id == 0x8) {
			nSections = UShort.parseUShort(in).getCharValue();
			nread++;
		}
		readVertexRefs(in, nSections * 2);
		nread += vertexrefs.size();
		return nread;
	}
	
	public void write(OutputStream out) throws IOException, PSDLWriteException {
		if (id == 0x8) {
			// Two cross sections (4 refs) is the smallest strip accepted.
			if (vertexrefs.size() < 4)
				throw new PSDLWriteException("Attribute 0x0008 requires at least 4 vertices");
			if (vertexrefs.size() % 2 != 0)
				throw new PSDLWriteException("Attribute 0x0008 requires a multiple of 2 vertices");
		} else {
			if (vertexrefs.size() != (nSections * 2))
				throw new PSDLWriteException("Attribute 0x" +Integer.toHexString(id) + " requires " + (nSections * 2) + " vertices");
		}
		writeID(out);
		if (id == 0x8)
			UShort.write( (char) nSections(), out);
		writeVertexRefs(out);
	}
	
	/** overridden to suppress */
	public String toHexString() {
		return "";
	}
	
	/** overridden to correct calculation; when id != 0x8, vertex count is set according to number of cross sections */
	public long getLength() {
		long length = 0;
		if (id == 0x8) {
			if (vertexrefs.size() < 4 || vertexrefs.size() % 2 != 0)
				return 0;
			length += 2;
		} else {
			if (vertexrefs.size() != nSections * 2)
				return 0;
			length += 1;
		}
		length += vertexrefs.size();
		return length;
	}

	public String toString() {
		String rv = UShort.toHexString(id) + " sidewalk strip";
		if (id != 0x8)
			rv += " (" + (int)nSections + " cross sections)"; 
		return rv;
	}
}
