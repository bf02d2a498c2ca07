/**
 * Five-section road strip: twenty vertex refs, no count word stored.
 */
public class Attribute0005 extends Attribute0000 {
	public Attribute0005() {
		nSections = 5;
		id = 0x5;
	}
}
