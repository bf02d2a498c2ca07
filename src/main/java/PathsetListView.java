public class PathsetListView extends ListView {
  public PathsetListView(String name) { super(name, "", null); }
}
