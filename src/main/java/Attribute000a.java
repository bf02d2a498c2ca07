/**
 * Fixes the section count at 2 for the Attribute0008 variant with id 0xa.
 */
public class Attribute000a extends Attribute0008 {
	public Attribute000a() {
		nSections = 2;
		id = 0xa;
	}
}
