public class BlockView extends DefaultDataView implements BlockSelectionListener {
  public void blocksSelected(Object[] blocks) {}
}
