/**
 * Six-section road strip: twenty-four vertex refs, no count word stored.
 */
public class Attribute0006 extends Attribute0000 {
	public Attribute0006() {
		nSections = 6;
		id = 0x6;
	}
}
