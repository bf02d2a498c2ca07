/**
 * Fixes the section count at 5 for the Attribute0008 variant with id 0xd.
 */
public class Attribute000d extends Attribute0008 {
	public Attribute000d() {
		nSections = 5;
		id = 0xd;
	}
}
