/**
 * Seven-section road strip: twenty-eight vertex refs, no count word stored.
 */
public class Attribute0007 extends Attribute0000 {
	public Attribute0007() {
		nSections = 7;
		id = 0x7;
	}
}
