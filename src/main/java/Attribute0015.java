/**
 * Five-section rectangle strip: ten vertex refs, no count word stored.
 */
public class Attribute0015 extends Attribute0010 {
	public Attribute0015() {
		nSections = 5;
		id = 0x15;
	}
}
