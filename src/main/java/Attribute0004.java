/**
 * Four-section road strip: sixteen vertex refs, no count word stored.
 */
public class Attribute0004 extends Attribute0000 {
	public Attribute0004() {
		nSections = 4;
		id = 0x4;
	}
}
