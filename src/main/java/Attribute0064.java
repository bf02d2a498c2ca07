public class Attribute0064 extends Attribute0060 {
	public Attribute0064() {
		// Fixed at 5 vertices, no count word.
		nVertices = 5;
		id = 0x64;
	}
}
