/*
 * Builds a grid editor for an Attribute004b's 16-bit flag word and its two barrier heights. Each
 * check box and combo box mirrors one or two flag bits and is filled from the attribute when
 * constructed, with left and right pairs sharing a row in a three-column layout. Every control
 * reports to actionPerformed, which finds the source, writes just that control's value back and
 * then passes the event to the base handler.
 */
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class Attribute004bView extends BlockAttributeView
                               implements ActionListener {

    Attribute004b attr;
    /**
     * Index 0 clears the WALL flag and index 1 sets it, so the order of these names matters.
     */
    protected static String[] typeOptions = new String[] { "Railing", "Wall" };
    /**
     * The index is a two-bit value: bit 0 stands for FLAT_CEILING and bit 1 for
     * SUBDIVIDED_CEILING, so Both at index 3 sets both flags.
     */
    protected static String[] ceilingOptions = new String[] {"None","Flat","Subdivided","Both"};
    protected JCheckBox leftSide = new JCheckBox();
    protected JCheckBox rightSide = new JCheckBox();
    protected JCheckBox leftStartClosed = new JCheckBox();
    protected JCheckBox leftEndClosed = new JCheckBox();
    protected JCheckBox rightStartClosed = new JCheckBox();
    protected JCheckBox rightEndClosed = new JCheckBox();
    protected JCheckBox leftStartOffset = new JCheckBox();
    protected JCheckBox leftEndOffset = new JCheckBox();
    protected JCheckBox rightStartOffset = new JCheckBox();
    protected JCheckBox rightEndOffset = new JCheckBox();
    protected JComboBox  type = new JComboBox( typeOptions );
    protected JCheckBox subdivided = new JCheckBox();
    /**
     * Checked means THICK_BARRIERS is clear; the box shows the flag inverted.
     */
    protected JCheckBox thin = new JCheckBox();
    protected JComboBox  ceiling = new JComboBox( ceilingOptions );
    protected JCheckBox unknown = new JCheckBox();
    protected JTextField leftHeight = new JTextField();
    protected JTextField rightHeight = new JTextField();

    public Attribute004bView( BlockAttribute a ) {
        super( a, false );
        attr = (Attribute004b)a;

        // Listeners are attached before the controls are filled in. Check box setSelected fires no
        // action event, but the two JComboBox setSelectedIndex calls below do, so actionPerformed
        // runs during construction and writes back the same flag values.
        leftSide.addActionListener( this );
        rightSide.addActionListener( this );
        leftHeight.addActionListener( this );
        rightHeight.addActionListener( this );
        leftStartClosed.addActionListener( this );
        rightStartClosed.addActionListener( this );
        leftEndClosed.addActionListener( this );
        rightEndClosed.addActionListener( this );
        leftStartOffset.addActionListener( this );
        rightStartOffset.addActionListener( this );
        leftEndOffset.addActionListener( this );
        rightEndOffset.addActionListener( this );
        type.addActionListener( this );
        subdivided.addActionListener( this );
        thin.addActionListener( this );
        ceiling.addActionListener( this);
        unknown.addActionListener( this );
        
        leftSide.setSelected(attr.getFlag(Attribute004b.LEFT_BARRIER));
        rightSide.setSelected(attr.getFlag(Attribute004b.RIGHT_BARRIER));
        // Heights show as floats, the stored value divided by 256; a stored 384 shows as 1.5.
        leftHeight.setText( "" + attr.getLeftHeight());
        rightHeight.setText( "" + attr.getRightHeight());
        leftStartClosed.setSelected(attr.getFlag(Attribute004b.CLOSE_START_LEFT_BARRIER));
        rightStartClosed.setSelected(attr.getFlag(Attribute004b.CLOSE_START_RIGHT_BARRIER));
        leftEndClosed.setSelected(attr.getFlag(Attribute004b.CLOSE_END_LEFT_BARRIER));
        rightEndClosed.setSelected(attr.getFlag(Attribute004b.CLOSE_END_RIGHT_BARRIER));
        leftStartOffset.setSelected(attr.getFlag(Attribute004b.OFFSET_START_LEFT_BARRIER));
        rightStartOffset.setSelected(attr.getFlag(Attribute004b.OFFSET_START_RIGHT_BARRIER));
        leftEndOffset.setSelected(attr.getFlag(Attribute004b.OFFSET_END_LEFT_BARRIER));
        rightEndOffset.setSelected(attr.getFlag(Attribute004b.OFFSET_END_RIGHT_BARRIER));
        type.setSelectedIndex(attr.getFlag(Attribute004b.WALL)?1:0);
        subdivided.setSelected(attr.getFlag(Attribute004b.SUBDIVIDED_INNER_WALLS));
        thin.setSelected(!attr.getFlag(Attribute004b.THICK_BARRIERS));
        // Rebuilds the combo index from the two ceiling bits; for example, only SUBDIVIDED_CEILING
        // set gives 2, Subdivided.
        ceiling.setSelectedIndex((attr.getFlag(Attribute004b.FLAT_CEILING)?1:0)+(attr.getFlag(Attribute004b.SUBDIVIDED_CEILING)?2:0));
        unknown.setSelected(attr.getFlag(Attribute004b.UNKNOWN));

        // Constraints for the middle Left column; RELATIVE makes each such component next-to-last
        // in its row, so the rightC component added after it ends the row.
        GridBagConstraints cR = new GridBagConstraints();
        cR.fill = GridBagConstraints.HORIZONTAL;
        cR.gridwidth = GridBagConstraints.RELATIVE;
        cR.weightx = 0.5;
        cR.anchor = GridBagConstraints.NORTHEAST;
        
        // The empty label fills the first column of the header row so Left and Right line up over
        // their controls.
        panel.add( new JLabel ( "" ), leftC );
        panel.add( new JLabel ( "Left" ), cR );
        panel.add( new JLabel ( "Right" ), rightC );
        panel.add( new JLabel ( "Sides" ), leftC );
        panel.add( leftSide, cR );
        panel.add( rightSide, rightC );
        panel.add( new JLabel ( "Height" ), leftC );
        panel.add( leftHeight, cR );
        panel.add( rightHeight, rightC );
        panel.add( new JLabel ( "Closed start" ), leftC );
        panel.add( leftStartClosed, cR );
        panel.add( rightStartClosed, rightC );
        panel.add( new JLabel ( "Closed end" ), leftC );
        panel.add( leftEndClosed, cR );
        panel.add( rightEndClosed, rightC );
        panel.add( new JLabel ( "Offset start" ), leftC );
        panel.add( leftStartOffset, cR );
        panel.add( rightStartOffset, rightC );
        panel.add( new JLabel ( "Offset end" ), leftC );
        panel.add( leftEndOffset, cR );
        panel.add( rightEndOffset, rightC );
        // Rows from here on have one control, added with rightC straight after the label.
        panel.add( new JLabel( "Type" ), leftC );
        panel.add( type, rightC );
        panel.add( new JLabel( "Subdivided" ), leftC );
        panel.add( subdivided, rightC );
        panel.add( new JLabel( "Thin (Culled)" ), leftC );
        panel.add( thin, rightC );
        panel.add( new JLabel( "Ceiling" ), leftC );
        panel.add( ceiling, rightC );
        // leftC and rightC are changed in place for the last row: gridheight 0 (REMAINDER) and
        // weighty 1.0 let this row take the extra vertical space.
        leftC.gridheight = 0;
        leftC.weighty = 1.0;
        rightC.weighty = 1.0;
        panel.add( new JLabel( "Unknown" ), leftC );
        panel.add( unknown, rightC );
    }

   public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if( source == leftSide ){
            attr.setFlag(Attribute004b.LEFT_BARRIER,leftSide.isSelected());
        }else if( source == rightSide ){
            attr.setFlag(Attribute004b.RIGHT_BARRIER,rightSide.isSelected());
        }else if( source == leftHeight ){
            // The text must parse as a float or NumberFormatException is thrown; setLeftHeight
            // stores it times 256, rounded, so 1.5 becomes 384.
            attr.setLeftHeight(Float.parseFloat(leftHeight.getText()));
        }else if( source == rightHeight ){
            attr.setRightHeight(Float.parseFloat(rightHeight.getText()));
        }else if( source == leftStartClosed ){
            attr.setFlag(Attribute004b.CLOSE_START_LEFT_BARRIER,leftStartClosed.isSelected());
        }else if( source == rightStartClosed ){
            attr.setFlag(Attribute004b.CLOSE_START_RIGHT_BARRIER,rightStartClosed.isSelected());
        }else if( source == leftEndClosed ){
            attr.setFlag(Attribute004b.CLOSE_END_LEFT_BARRIER,leftEndClosed.isSelected());
        }else if( source == rightEndClosed ){
            attr.setFlag(Attribute004b.CLOSE_END_RIGHT_BARRIER,rightEndClosed.isSelected());
        }else if( source == leftStartOffset ){
            attr.setFlag(Attribute004b.OFFSET_START_LEFT_BARRIER,leftStartOffset.isSelected());
        }else if( source == rightStartOffset ){
            attr.setFlag(Attribute004b.OFFSET_START_RIGHT_BARRIER,rightStartOffset.isSelected());
        }else if( source == leftEndOffset ){
            attr.setFlag(Attribute004b.OFFSET_END_LEFT_BARRIER,leftEndOffset.isSelected());
        }else if( source == rightEndOffset ){
            attr.setFlag(Attribute004b.OFFSET_END_RIGHT_BARRIER,rightEndOffset.isSelected());
        }else if( source == type ){
            int i = type.getSelectedIndex();
            // Only index 1, Wall, sets WALL; Railing clears it.
            attr.setFlag(Attribute004b.WALL,i==1);
        }else if( source == subdivided ){
            attr.setFlag(Attribute004b.SUBDIVIDED_INNER_WALLS,subdivided.isSelected());
        }else if( source == thin ){
            // Inverted, matching how the box was filled.
            attr.setFlag(Attribute004b.THICK_BARRIERS,!thin.isSelected());
        }else if( source == ceiling ){
            // The index bits go to the two ceiling flags; for example, index 2 clears FLAT_CEILING
            // and sets SUBDIVIDED_CEILING.
            int i = ceiling.getSelectedIndex();
            attr.setFlag(Attribute004b.FLAT_CEILING,(i&1)!=0);
            attr.setFlag(Attribute004b.SUBDIVIDED_CEILING,(i&2)!=0);
        }else if( source == unknown ){
            attr.setFlag(Attribute004b.UNKNOWN,unknown.isSelected());
        }
        // Runs for every event, including events from sources not matched above.
        super.actionPerformed( e );
    }

}
