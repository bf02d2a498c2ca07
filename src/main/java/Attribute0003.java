/**
 * Three-section road strip: twelve vertex refs, no count word stored.
 */
public class Attribute0003 extends Attribute0000 {
	public Attribute0003() {
		nSections = 3;
		id = 0x3;
	}
}
