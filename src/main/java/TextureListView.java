import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Table of the global texture list that follows block selections and reports its own selection to
 * texture listeners.
 */
public class TextureListView extends ListView implements BlockSelectionListener, TableModelListener {
	
	protected Vector textureSelectionListeners = new Vector();
	
	public TextureListView(String name) {
		super(name, "Name", null);
		initialize();
	}

	public TextureListView(Element viewElem) {
		super("", "-", null);
		initialize();
		setOptions(viewElem);
	}

	protected void initialize() {
		// This is a "global" texturelist view, it cannot add or remove rows
		menu.getComponent(1).setEnabled(false);
		menu.getComponent(2).setEnabled(false);

		setDataView(new TextureView());
		addTextureSelectionListener((TextureView) dataView);
		
		jTable.setDefaultEditor(TextureMap.class, new TextureCellEditor());
		model.setEditable(true);

		model.addTableModelListener(this);
	}
	
	public void setOptions(Element optionsElem) {
		setName(optionsElem.getAttribute("NAME"));	
	}

	public Element getOptions(Document doc) {
		Element options = doc.createElement("TEXTURE_LIST_VIEW");
		options.setAttribute("NAME", viewName);
		return options;
	}
	
	public void addTextureSelectionListener(TextureSelectionListener l) {
		textureSelectionListeners.add(l);
	}
	
	protected void fireTexturesSelected() {
		Object[] textures = getSelectedValues();

		for (int i=0; i<textureSelectionListeners.size(); i++) {
			((TextureSelectionListener) textureSelectionListeners.elementAt(i)).texturesSelected(textures);
		}
	}
	
	/**
	 * Edits to the table also refresh listeners, not only selection changes.
	 */
	public void tableChanged(TableModelEvent e) {
		fireTexturesSelected();
	}

	public void valueChanged(ListSelectionEvent event) {
		// Ignores intermediate events so listeners fire once per finished selection.
		if (event.getValueIsAdjusting()) {
			return;
		}

		fireTexturesSelected();
	}
	
	public void blocksSelected(Object[] blocks) {
		// An empty selection leaves the current texture selection untouched.
		if (blocks.length < 1) {
			return;
		}

		jTable.clearSelection();

		// Let's use just the first block.
		BlockAttributeList attributes = ((Block) blocks[0]).getAttributes();

		int firstRow = -1;
		// A block with several texture attributes selects several rows; 65535 and null refs select
		// nothing.
		for (int j=0; j<attributes.size(); j++) {
			BlockAttribute attribute = attributes.attributeAt(j);
			
			// We're only interested in the texture attribute. (For now at least.)
			if (!(TextureAttribute.class.isInstance(attribute))) {
				continue;
			}
			
			TextureMapRef ref = ((TextureAttribute) attribute).ref;

			if (ref == null) {
				continue;
			}
			
			int index = ref.getIndex();
			if (index != 65535) {
				jTable.addRowSelectionInterval(index, index);
				
				// Remember the first texture found so it can be scrolled into view.
				if (firstRow == -1) {
					firstRow = index;
				}
			}
		}
		
		// Scroll so that the first of the block's textures is visible.
		if (firstRow != -1) {
			// Scrolls to the first texture found.
			tableScrollPane.getViewport().setViewPosition(jTable.getCellRect(firstRow, 0, true).getLocation());
		}
	}

	protected void removeSelectedRows() {
		int[] rowIndices = jTable.getSelectedRows();
		// Removes from the highest index down so earlier removals do not shift the rows still to
		// be removed.
		for (int i=rowIndices.length-1; i>=0 ; i--) {
			model.getList().remove(rowIndices[i]);
		}
		model.fireTableDataChanged();
	}
	
	/**
	 * The op is ignored; new rows are always appended with an empty name.
	 */
	protected void addRow(int op) {
		model.getList().add(new TextureMap("", Config.texturePath));
		model.fireTableDataChanged();
	}
	
	public Object drag() {
		int[] selected = jTable.getSelectedRows();
		TextureMapRef[]  textures = new TextureMapRef [selected.length];
		for (int i=0; i<selected.length; i++) {
			// Row indices are stored as char, so only rows below 65536 are represented correctly.
			textures[i] = new TextureMapRef(selected[i], (TextureList) model.getList());
		}
		return textures;
	}
			
	public void drop(Object data) {
		// We can't accept drops. (Those operations are explicit.)
	}
}
