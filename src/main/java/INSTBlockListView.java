public class INSTBlockListView extends BlockListView {
  public INSTBlockListView(String name) { super(name); }
}
