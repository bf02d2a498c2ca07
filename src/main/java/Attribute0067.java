public class Attribute0067 extends Attribute0060 {
	public Attribute0067() {
		// Fixed at 8 vertices, no count word.
		nVertices = 8;
		id = 0x67;
	}
}
