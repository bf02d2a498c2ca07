/**
 * Six-section rectangle strip: twelve vertex refs, no count word stored.
 */
public class Attribute0016 extends Attribute0010 {
	public Attribute0016() {
		nSections = 6;
		id = 0x16;
	}
}
