public class Attribute0045 extends Attribute0040 {
	public Attribute0045() {
		// Fixed at 5 cross sections: exactly 30 vertex refs, no count word.
		nSections = 5;
		id = 0x45;
	}
}
