public class BlockSearch {
  public BlockSearch(BlockListView view) {}
  public void setVisible(boolean b) {}
}
