/*
 * Shows and edits one block's texture reference through a text field with its index and a label
 * previewing its image. Entering an index replaces the reference, refreshes the preview and tells
 * the enclosing ListView that its data changed.
 */
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class TextureAttributeView extends BlockAttributeView implements ActionListener {
	
	protected TextureAttribute attribute;
	protected JTextField textField = new JTextField();
	protected JLabel image = new JLabel();
	
	public TextureAttributeView(BlockAttribute attribute) {
		super(attribute, false);
		
		this.attribute = (TextureAttribute) attribute;
		
		JLabel label = new JLabel("Index: ");
		panel.add(label, leftC);
		textField.setText(this.attribute.ref + "");
		textField.addActionListener(this);
		textField.setMinimumSize(new Dimension(50, 10));
		panel.add(textField, rightC);
		
		image.setBorder(BorderFactory.createEtchedBorder());
		setImage();
		panel.add(image, fillC);
		
	}
	
	public void actionPerformed(ActionEvent event) {
		if (event.getSource() == textField) {
			// The text is parsed as hexadecimal, so "1A" selects texture 26; a non-hex entry
			// throws NumberFormatException before anything changes.
			attribute.ref = new TextureMapRef(Integer.parseInt(textField.getText(), 16), Config.getTextureList());
			setImage();
		}
		
		super.actionPerformed(event);
		
		// Assumes the panel sits three containers below a ListView; otherwise the cast fails.
		ListView listView = (ListView) panel.getParent().getParent().getParent();
		listView.dataChanged();
	}

	protected void setImage() {
		// Resetting first means any early return leaves "No image"; index 65535 marks a block
		// without a texture.
		image.setIcon(null);
		image.setText("No image");
		if (attribute.ref == null || attribute.ref.getIndex() == 65535) {
			return;
		}
		
		TextureMap tex = attribute.ref.getTextureMap();
		if (tex == null) {
			return;
		}
		
		Image img = tex.getImage();
		if (img == null) {
			return;
		}

		image.setIcon(new ImageIcon(img));
		image.setText(null);
	}
}
