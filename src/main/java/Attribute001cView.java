/*
 * Swing editor for a sliver attribute, with text fields for top and the unknown word and a list of
 * its vertex refs. Each field's action parses its text as hex and writes the result straight into
 * the attribute. A non-hex entry throws NumberFormatException, which skips the notification. On
 * success the event goes to the parent view, and then the ListView three containers up is told
 * that the data changed.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class Attribute001cView extends BlockAttributeView implements ActionListener {
	
	Attribute001c attribute;
	protected JTextField top = new JTextField();
	protected JTextField unknown = new JTextField();
	protected VertexRefListView vertices;

	public Attribute001cView(BlockAttribute attribute) {
		super(attribute, false);
		vertices = new VertexRefListView("Vertices");
		this.attribute = (Attribute001c)attribute;
		panel.add(new JLabel("Top height: "), leftC);
		top.setText("" + this.attribute.top);
		top.addActionListener(this);
		panel.add(top, rightC);
		panel.add(new JLabel("Unknown: "), leftC);
		unknown.setText("" + Integer.toHexString(this.attribute.unknown));
		unknown.addActionListener(this);
		panel.add(unknown, rightC);
		vertices.setList(this.attribute.getVertexRefs());
		panel.add(vertices, fillC);
	}

	public void actionPerformed(ActionEvent e) {
		Object src = e.getSource();
		if (src == unknown) {
			attribute.unknown = Integer.parseInt(unknown.getText(), 16);
		} else if (src == top) {
			attribute.top = new HeightRef((char)Integer.parseInt(top.getText(), 16));
		}
		super.actionPerformed(e);
		((ListView)(panel.getParent()).getParent().getParent()).dataChanged();
	}
}
