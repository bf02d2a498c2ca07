public class Attribute0043 extends Attribute0040 {
	public Attribute0043() {
		// Fixed at 3 cross sections: exactly 18 vertex refs, no count word.
		nSections = 3;
		id = 0x43;
	}
}
