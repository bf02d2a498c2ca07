public class Attribute0066 extends Attribute0060 {
	public Attribute0066() {
		// Fixed at 7 vertices, no count word.
		nVertices = 7;
		id = 0x66;
	}
}
