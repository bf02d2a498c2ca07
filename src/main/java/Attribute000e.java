/**
 * Fixes the section count at 6 for the Attribute0008 variant with id 0xe.
 */
public class Attribute000e extends Attribute0008 {
	public Attribute000e() {
		nSections = 6;
		id = 0xe;
	}
}
