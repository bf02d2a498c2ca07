/**
 * Fixes the section count at 3 for the Attribute0008 variant with id 0xb.
 */
public class Attribute000b extends Attribute0008 {
	public Attribute000b() {
		nSections = 3;
		id = 0xb;
	}
}
