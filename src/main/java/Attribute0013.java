/**
 * Three-section rectangle strip: six vertex refs, no count word stored.
 */
public class Attribute0013 extends Attribute0010 {
	public Attribute0013() {
		nSections = 3;
		id = 0x13;
	}
}
