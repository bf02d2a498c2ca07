/*
 * Crosswalk rectangle with exactly four vertex refs and no count word. read takes four refs and
 * returns what readVertexRefs reports. write throws PSDLWriteException for any other size before
 * it emits the id.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** 0x24 = Crosswalk rectangle */


public class Attribute0024 extends VertexListAttribute {

	public Attribute0024() {
		id = 0x24;
	}

	public long read(InputStream in, long len) throws IOException {
		return readVertexRefs(in, 4);
	}

	public void write(OutputStream out) throws IOException, PSDLWriteException {
		if (vertexrefs.size() != 4)
			throw new PSDLWriteException("Attribute 0x0024 must have four vertices.");
		writeID(out);
		writeVertexRefs(out);
	}

	public String toString() { return UShort.toHexString(id) + " crosswalk rectangle"; }
}
