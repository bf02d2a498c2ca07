import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class Attribute0060View	extends BlockAttributeView
							 	implements ActionListener
{
    // Initialize variables
    Attribute0060 attribute;
    protected JTextField 	height = new JTextField();
	protected VertexRefListView vertices = new VertexRefListView("Vertices");
    
    
    public Attribute0060View(BlockAttribute attribute)
    {
   	    super(attribute, false);
        // Any attribute other than an Attribute0060 fails this cast.
        this.attribute = (Attribute0060)attribute;

        panel.add(new JLabel("Height: "), leftC);
        height.setText(this.attribute.height + "");
        height.addActionListener(this);
        panel.add(height, rightC);
                
		vertices.setList(this.attribute.getData());
		panel.add(vertices, fillC);
    }
    
    
    /**
     * Text that is not hex throws NumberFormatException before the base class or list view is
     * updated. The char cast keeps only 16 bits, so "1ffff" gives index ffff hex.
     */
    public void actionPerformed(ActionEvent evnt)
    {
		// Parse the height field as a hex index when it fired the event
		if (evnt.getSource() == height)
		  	attribute.height = new HeightRef((char)Integer.parseInt(height.getText(), 16));
		
		// Update base class & notify the enclosing list view
		super.actionPerformed(evnt);
		((ListView)panel.getParent().getParent().getParent()).dataChanged();
    }
}
