/**
 * Four-section rectangle strip: eight vertex refs, no count word stored.
 */
public class Attribute0014 extends Attribute0010 {
	public Attribute0014() {
		nSections = 4;
		id = 0x14;
	}
}
