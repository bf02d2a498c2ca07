/**
 * Two-section road strip: eight vertex refs, no count word stored.
 */
public class Attribute0002 extends Attribute0000 {
	public Attribute0002() {
		nSections = 2;
		id = 0x2;
	}
}
