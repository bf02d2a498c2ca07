import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 *	vertices in strips, each cross section has 4 vertices.
 */
public class Attribute0000 extends RoadAttribute {
	
	public Attribute0000() {
		id = 0x0;
	}
	
	/**
	 * Derived from the list, not the nSections field: 12 refs give 3 cross sections.
	 */
	public int nSections() {
		return vertexrefs.size() / 4;
	}
	
	/** reads the cross section count first when id is 0x0 */
	public long read(InputStream in, long len) throws IOException {
		long nread = 0L;
		// Only the variable form 0x0 stores a count word; fixed ids take nSections from their
		// constructor.
		if (id == 0x0) {
			nSections = UShort.parseUShort(in).getCharValue();
			nread++;
		}
		readVertexRefs(in, nSections * 4);
		nread += vertexrefs.size();
		return nread;
	}
	
	public void write(OutputStream out) throws IOException, PSDLWriteException {
		if (id == 0x0) {
			if (vertexrefs.size() < 8)
				throw new PSDLWriteException("Attribute 0x0000 requires at least 8 vertices");
			if (vertexrefs.size() % 4 != 0)
				throw new PSDLWriteException("Attribute 0x0000 requires a multiple of 4 vertices");
		} else {
			if (vertexrefs.size() != (nSections * 4))
				throw new PSDLWriteException("Attribute 0x" +Integer.toHexString(id) + " requires " + (nSections * 4) + " vertices");
		}
		writeID(out);
		// For 0x0 the written count comes from the list size, not from the nSections field.
		if (id == 0x0)
			UShort.write( (char) nSections(), out);
		writeVertexRefs(out);
	}
	
	/** overridden to suppress */
	public String toHexString() {
		return "";
	}
	
	/** overridden to correct calculation; when id != 0, vertex count is set according to number of cross sections */
	public long getLength() {
		long length = 0;
		if (id == 0x0) {
			if (vertexrefs.size() < 8 || vertexrefs.size() % 4 !=0)
				return 0;
			length += 2;
		} else {
			if (vertexrefs.size() != nSections * 4)
				return 0;
			length += 1;
		}
		length += vertexrefs.size();
		return length;
	}
	
	public String toString() {
		String rv = UShort.toHexString(id) + " road strip";
		if (id != 0x0)
			rv += " (" + (int)nSections + " cross sections)"; 
		return rv;
	}
}
