public class VertexListView extends ListView {
  public VertexListView(String name) { super(name, "", null); }
}
