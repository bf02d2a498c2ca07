public class Attribute0042 extends Attribute0040 {
	public Attribute0042() {
		// Fixed at 2 cross sections: exactly 12 vertex refs, no count word.
		nSections = 2;
		id = 0x42;
	}
}
