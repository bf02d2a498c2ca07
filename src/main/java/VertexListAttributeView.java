public class VertexListAttributeView extends BlockAttributeView {

	VertexListAttribute attribute;
	protected VertexRefListView vertices = new VertexRefListView("Vertices");

	public VertexListAttributeView(BlockAttribute attribute) {
		super(attribute, false);
		// Throws ClassCastException if given any other attribute type.
		this.attribute = (VertexListAttribute) attribute;
		
		// We don't want the field in the super-panel here, so let's throw it out.
		panel.remove(0);
		
		this.vertices.setList(this.attribute.getData());
		panel.add(this.vertices, fillC);
	}
}
