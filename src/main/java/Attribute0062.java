public class Attribute0062 extends Attribute0060 {
	public Attribute0062() {
		// Fixed at 3 vertices, no count word.
		nVertices = 3;
		id = 0x62;
	}
}
