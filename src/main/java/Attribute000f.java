/**
 * Fixes the section count at 7 for the Attribute0008 variant with id 0xf.
 */
public class Attribute000f extends Attribute0008 {
	public Attribute000f() {
		nSections = 7;
		id = 0xf;
	}
}
