public class Attribute0047 extends Attribute0040 {
	public Attribute0047() {
		// Fixed at 7 cross sections: exactly 42 vertex refs, no count word.
		nSections = 7;
		id = 0x47;
	}
}
