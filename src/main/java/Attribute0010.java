import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 *	rectangles:
 *  vertices in strips, each cross section has 2 vertices.
 */
public class Attribute0010 extends RoadAttribute {
	public Attribute0010() {
		id = 0x10;
	}
	
	/**
	 * Two refs per cross section, so 10 refs give 5.
	 */
	public int nSections() {
		return vertexrefs.size() / 2;
	}
	
	/** reads the cross section count first when id is 0x10 */
	public long read(InputStream in, long len) throws IOException {
		long nread = 0L;
		// Only 0x10 carries a count word; 0x12 to 0x17 get nSections from their constructors.
		if (id == 0x10) {
			nSections = UShort.parseUShort(in).getCharValue();
			nread++;
		}
		readVertexRefs(in, nSections * 2);
		nread += vertexrefs.size();
		return nread;
	}
	
	public void write(OutputStream out) throws IOException, PSDLWriteException {
		if (id == 0x10) {
			// The smallest accepted strip is two cross sections, 4 refs.
			if (vertexrefs.size() < 4)
				throw new PSDLWriteException("Attribute 0x0010 requires at least 4 vertices");
			if (vertexrefs.size() % 2 != 0)
				throw new PSDLWriteException("Attribute 0x0010 requires a multiple of 2 vertices");
		} else {
			if (vertexrefs.size() != (nSections * 2))
				throw new PSDLWriteException("Attribute 0x" +Integer.toHexString(id) + " requires " + (nSections * 2) + " vertices");
		}
		writeID(out);
		// The count written is recomputed from the list, not taken from nSections.
		if (id == 0x10)
			UShort.write( (char) nSections(), out);
		writeVertexRefs(out);
	}
	
	/** overridden to suppress */
	public String toHexString() {
		return "";
	}
	
	/** overridden to correct calculation; when id != 0x10, vertex count is set according to number of cross sections */
	public long getLength() {
		// Example: 0x10 with 6 refs is 2 + 6 = 8; 0x13 with 6 refs is 1 + 6 = 7; 0 marks an
		// invalid list.
		long length = 0;
		if (id == 0x10) {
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
		String rv = UShort.toHexString(id) + " rectangle strip";
		if (id != 0x10)
			rv += " (" + (int)nSections + " cross sections)"; 
		return rv;
	}
}
