/*
 * Reads and writes a sliver attribute as a height reference word, then a second word kept
 * unchanged, then exactly two vertex refs, in that order. read returns the two words plus
 * vertexrefs.size(). getLength adds the id word, giving 3 + refs, so two refs give 5. addOffsets
 * shifts top as well as the inherited references.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** 0x1c : Sliver */
public class Attribute001c extends VertexListAttribute {
	public HeightRef top;
	public int unknown;

	public Attribute001c() {
		id = 0x1c;
	}

	public long read(InputStream in, long len) throws IOException {
		top = new HeightRef(UShort.parseUShort(in));
		unknown = UShort.parseUShort(in).getCharValue();
		readVertexRefs(in, 2);
		return vertexrefs.size() + 2;
	}

	public String toString() { 
		return UShort.toHexString(id) + " Sliver"; 
	}

	public void write(OutputStream out) throws IOException, PSDLWriteException {
		if (vertexrefs.size() != 2)
			throw new PSDLWriteException("Attribute " + toHexString() + " requires two vertices");
		writeID(out);
		top.write(out);
		UShort.write((char)unknown, out);
		writeVertexRefs(out);
	}
	
	/** override to adjust top height reference index */
	public void addOffsets(int vertexOffset, int heightOffset, int textureOffset, int blockOffset) {
		super.addOffsets(vertexOffset, heightOffset, textureOffset, blockOffset);
		// top moves by heightOffset as well; the char cast wraps sums above 0xffff.
		top.setIndex((char)(heightOffset + top.getIndex()));
	}

	public long getLength() {
		return 3 + vertexrefs.size();
	}
	
}
