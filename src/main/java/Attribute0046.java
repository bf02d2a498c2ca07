public class Attribute0046 extends Attribute0040 {
	public Attribute0046() {
		// Fixed at 6 cross sections: exactly 36 vertex refs, no count word.
		nSections = 6;
		id = 0x46;
	}
}
