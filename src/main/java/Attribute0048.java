/*
 * Reads and writes an attribute that carries its own word count: read takes the count word and
 * passes it to the inherited reader, and write emits the id, a count taken from data's size, then
 * each stored word.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Junction tunnel/railing: a size word n, then n words, kept as read.
 */
public class Attribute0048 extends BlockAttribute {
	public Attribute0048() {
		id = 0x48;
	}

	public long read(InputStream in, long len) throws IOException {
		int n = UShort.parseUShort(in).getCharValue();
		// The 1 is the count word just read, added to the words that the inherited read reports.
		return 1 + super.read(in, n);
	}

	public void write(OutputStream out) throws IOException, PSDLWriteException {
		writeID(out);
		UShort.write((char)data.size(), out);
		for (int i = 0; i < data.size(); i++)
			((UShort)data.elementAt(i)).write(out);
	}

	public long getLength() {
		// One word for the id, one for the count, then one per data word; for 3 data words this is
		// 5.
		return 2 + data.size();
	}

	public String toString() {
		return UShort.toHexString(id) + " junction tunnel/railing";
	}
}
