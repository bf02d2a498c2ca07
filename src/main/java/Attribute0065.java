public class Attribute0065 extends Attribute0060 {
	public Attribute0065() {
		// Fixed at 6 vertices, no count word.
		nVertices = 6;
		id = 0x65;
	}
}
