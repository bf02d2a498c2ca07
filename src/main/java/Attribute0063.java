public class Attribute0063 extends Attribute0060 {
	public Attribute0063() {
		// Fixed at 4 vertices, no count word.
		nVertices = 4;
		id = 0x63;
	}
}
