/**
 * Shows the attributes of the first selected block.
 */
public class BlockView extends DefaultDataView implements BlockSelectionListener {
  protected BlockAttributeListView attributes = new BlockAttributeListView("Attributes");

  public BlockView() {
    component = attributes;
  }

  public void blocksSelected(Object[] blocks) {
    // With nothing selected, a new empty list is shown rather than null; otherwise only the first
    // selected block's attributes appear.
    attributes.setList(blocks.length == 0 ? new BlockAttributeList() : ((Block)blocks[0]).getAttributes());
  }
}
