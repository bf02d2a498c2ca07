/*
 * Builds the editing panel for one block attribute: a scroll pane holding a "Value" heading, a
 * "Last attrib." checkbox bound to the attribute's last flag, and, unless turned off, a list view
 * of the attribute's data. The checkbox starts from isLast() and writes back through
 * actionPerformed on each click. The static getInstance picks the view class for an attribute,
 * first from a lazily built class table and then by instanceof tests. It then creates the view
 * reflectively through a one-argument BlockAttribute constructor.
 */
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class BlockAttributeView extends DefaultDataView implements ActionListener {
  /**
   * Stays null until the first getInstance call fills it through init.
   */
  protected static Hashtable attributeTypes = null;

  protected JPanel panel;
  protected JCheckBox lastAttribute = new JCheckBox();
  protected BlockAttribute attribute;
  protected UShortListView view = null;
  /**
   * Kept as fields so that label and field pairs share them: leftC takes one cell for the label,
   * and rightC ends the row with REMAINDER and stretches the field across it.
   */
  protected GridBagConstraints leftC = new GridBagConstraints();
  protected GridBagConstraints rightC = new GridBagConstraints();
  protected GridBagConstraints fillC = new GridBagConstraints();

  public BlockAttributeView(BlockAttribute a) {
    initialize(a, true);
  }

  public BlockAttributeView(BlockAttribute a, boolean viewData) {
    initialize(a, viewData);
  }

  protected void initialize(BlockAttribute a, boolean viewData) {
    attribute = a;
    lastAttribute.setSelected(a.isLast());
    panel = new JPanel();
    component = new JScrollPane(panel);
    leftC.fill = GridBagConstraints.NONE;
    leftC.gridwidth = 1;
    leftC.anchor = GridBagConstraints.NORTHEAST;
    rightC.fill = GridBagConstraints.HORIZONTAL;
    rightC.gridwidth = GridBagConstraints.REMAINDER;
    rightC.weightx = 0.5;
    rightC.anchor = GridBagConstraints.NORTHEAST;
    fillC.fill = GridBagConstraints.BOTH;
    fillC.gridwidth = GridBagConstraints.REMAINDER;
    // With REMAINDER in both directions and weighty 1, the data list gets all the space left below
    // the rows above it.
    fillC.gridheight = GridBagConstraints.REMAINDER;
    fillC.weightx = 0;
    fillC.weighty = 1;
    fillC.anchor = GridBagConstraints.NORTH;

    lastAttribute.addActionListener(this);

    GridBagLayout gbag = new GridBagLayout();
    panel.setLayout(gbag);
    GridBagConstraints c = new GridBagConstraints();

    JLabel valueLabel = new JLabel("Value");
    c.fill = GridBagConstraints.NONE;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.weightx = 0;
    c.weighty = 0;
    panel.add(valueLabel, c);
    panel.add(new JLabel("Last attrib."), leftC);
    panel.add(lastAttribute, rightC);

    // When viewData is false, no data list is added and view stays null.
    if (viewData) {
      view = new UShortListView("Data");
      view.setList(a.data);
      panel.add(view, fillC);
    }
  }

  // Maps attribute classes to the view classes that display them.
  protected static void init() {
    attributeTypes = new Hashtable();
    attributeTypes.put(TextureAttribute.class, TextureAttributeView.class);
    attributeTypes.put(Attribute004b.class, Attribute004bView.class);
    attributeTypes.put(Attribute003c.class, Attribute003cView.class);
    // Attribute0051 shares the texture attribute view.
    attributeTypes.put(Attribute0051.class, TextureAttributeView.class);
  }

  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == lastAttribute)
      attribute.setLast(lastAttribute.isSelected());
  }

  // Creates the view for an attribute: an exact class match first, then
  // the first matching super-class, else a plain BlockAttributeView.
  public static BlockAttributeView getInstance(BlockAttribute a) {
    if (attributeTypes == null)
      init();
    try {
      // The lookup is on the exact runtime class, so a subclass of a mapped class is not found
      // here and goes on to the tests below.
      Class viewClass = (Class)attributeTypes.get(a.getClass());
      if (viewClass == null) {
        // The tests run in this order and the first match wins. An attribute that matches none
        // gets the plain view.
        if (Attribute0060.class.isInstance(a))
          viewClass = Attribute0060View.class;
        else if (Attribute0030.class.isInstance(a))
          viewClass = Attribute0030View.class;
        else if (Attribute001c.class.isInstance(a))
          viewClass = Attribute001cView.class;
        else if (Attribute005e.class.isInstance(a))
          viewClass = Attribute005eView.class;
        else if (VertexListAttribute.class.isInstance(a))
          viewClass = VertexListAttributeView.class;
        else
          viewClass = BlockAttributeView.class;
      }
      // Each chosen view class needs a public constructor taking a BlockAttribute, or
      // NoSuchMethodException is thrown.
      return (BlockAttributeView)viewClass.getConstructor(
        new Class[] { BlockAttribute.class }).newInstance(new Object[] { a });
    }
    catch (InvocationTargetException e) {
      // Reports the exception thrown inside the view's constructor rather than the reflective
      // wrapper.
      Throwable underlying = e.getTargetException();
      System.err.println("BlockAttributeView.getInstance: " + underlying);
      underlying.printStackTrace(System.err);
    }
    catch (NoSuchMethodException e) {
      System.err.println("BlockAttributeView.getInstance: " + e);
      e.printStackTrace(System.err);
    }
    catch (IllegalAccessException e) {
      System.err.println("BlockAttributeView.getInstance: " + e);
      e.printStackTrace(System.err);
    }
    catch (InstantiationException e) {
      System.err.println("BlockAttributeView.getInstance: " + e);
      e.printStackTrace(System.err);
    }
    // Reached only after a caught failure, so callers get null instead of a view.
    return null;
  }
}
