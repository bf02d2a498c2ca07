/*
 * Builds an editor panel for an Attribute003c, with text fields for the shade and top height and a
 * vertex list, and writes a field back to the attribute when Enter fires its action.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class Attribute003cView extends BlockAttributeView implements ActionListener {

    Attribute003c attr;
    protected JTextField   shade = new JTextField();
    protected JTextField   top = new JTextField();
    protected VertexRefListView vertices = new VertexRefListView( "Vertices" );

    public Attribute003cView( BlockAttribute a ) {
        super( a, false );
        attr = (Attribute003c)a;
        panel.add( new JLabel ( "Unknown0: " ), leftC );
        shade.setText( Integer.toHexString( attr.shade ) );
        shade.addActionListener( this );
        panel.add( shade, rightC );

        panel.add( new JLabel ( "Top height: " ), leftC );
        top.setText( "" + attr.top );
        top.addActionListener( this );
        panel.add( top, rightC );

        vertices.setList( attr.getVertexRefs() );
        panel.add(vertices, fillC );
    }

  public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        // Both fields are parsed as hexadecimal; other text throws NumberFormatException before
        // the base handler runs.
        if ( source == shade )
            attr.shade = Integer.parseInt(shade.getText(),16);
        else if( source == top )
            attr.top = new HeightRef((char)Integer.parseInt(top.getText(),16));
        // After the update, the base handler runs and then the ListView three containers up is
        // told the data changed.
        super.actionPerformed( e );
        ((ListView)panel.getParent().getParent().getParent()).dataChanged();
  }

}
