/**
 * Seven-section rectangle strip: fourteen vertex refs, no count word stored.
 */
public class Attribute0017 extends Attribute0010 {
	public Attribute0017() {
		nSections = 7;
		id = 0x17;
	}
}
