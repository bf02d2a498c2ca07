public class Attribute0044 extends Attribute0040 {
	public Attribute0044() {
		// Fixed at 4 cross sections: exactly 24 vertex refs, no count word.
		nSections = 4;
		id = 0x44;
	}
}
