/**
 * Fixes the section count at 4 for the Attribute0008 variant with id 0xc.
 */
public class Attribute000c extends Attribute0008 {
	public Attribute000c() {
		nSections = 4;
		id = 0xc;
	}
}
