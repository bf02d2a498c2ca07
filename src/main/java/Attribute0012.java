/**
 * Two-section rectangle strip: four vertex refs, no count word stored.
 */
public class Attribute0012 extends Attribute0010 {
	public Attribute0012() {
		nSections = 2;
		id = 0x12;
	}
}
