/*
 * Builds an editor panel for an Attribute005e, with text fields for the two height references and
 * the two texture repeat counts plus the vertex list. Pressing Enter in a field parses its text
 * into the matching attribute field, then runs the base handler and notifies the enclosing
 * ListView.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class Attribute005eView extends BlockAttributeView
                               implements ActionListener {

    Attribute005e attr;
    protected JTextField   bottom = new JTextField();
    protected JTextField   top = new JTextField();
    protected JTextField   xRepeat = new JTextField();
    protected JTextField   yRepeat = new JTextField();
    protected VertexRefListView vertices = new VertexRefListView( "Vertices" );

    public Attribute005eView( BlockAttribute a ) {
        super( a, false );
        attr = (Attribute005e)a;

        panel.add( new JLabel ( "Bottom height: " ), leftC );
        bottom.setText( "" + attr.bottom );
        bottom.addActionListener( this );
        panel.add( bottom, rightC );

        panel.add( new JLabel ( "Top height: " ), leftC );
        top.setText( "" + attr.top );
        top.addActionListener( this );
        panel.add( top, rightC );

        panel.add( new JLabel ( "Repeat texture x: " ), leftC );
        // The char repeat counts are cast to int so the field shows a number, not a character.
        xRepeat.setText( "" + (int)attr.xRepeat );
        xRepeat.addActionListener( this );
        panel.add( xRepeat, rightC );

        panel.add( new JLabel ( "Repeat texture y: " ), leftC );
        yRepeat.setText( "" + (int)attr.yRepeat );
        yRepeat.addActionListener( this );
        panel.add( yRepeat, rightC );

        vertices.setList( attr.getData() );
        panel.add(vertices, fillC );

    }

  public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        // Heights are parsed as hexadecimal and repeat counts as decimal. Bad text throws
        // NumberFormatException and leaves the attribute unchanged, and repeats are narrowed to
        // char, so 65537 becomes 1.
        if ( source == bottom )
            attr.bottom = new HeightRef((char)Integer.parseInt(bottom.getText(),16));
        else if ( source == top )
            attr.top = new HeightRef((char)Integer.parseInt(top.getText(),16));
        else if ( source == xRepeat )
            attr.xRepeat = (char)Integer.parseInt(xRepeat.getText());
        else if ( source == yRepeat )
            attr.yRepeat = (char)Integer.parseInt(yRepeat.getText());
        // The ListView is reached three parents up from the panel, and the cast depends on that
        // nesting.
        super.actionPerformed( e );
        ((ListView)panel.getParent().getParent().getParent()).dataChanged();
  }

}
