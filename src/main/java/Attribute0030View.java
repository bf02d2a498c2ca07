/**
 * Editor panel for triangle fans. It casts to Attribute0030, so every subclass shown here fits,
 * and it lists getData() as vertex refs.
 */
public class Attribute0030View extends BlockAttributeView {
	
	Attribute0030 attribute;
	protected VertexRefListView vertices;

	public Attribute0030View(BlockAttribute attribute) {
		super(attribute, false);
		vertices = new VertexRefListView("Vertices");
		this.attribute = (Attribute0030)attribute;
		vertices.setList(this.attribute.getData());
		panel.add(vertices, fillC);
	}
}
