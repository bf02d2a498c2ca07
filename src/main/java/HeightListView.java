public class HeightListView extends ListView {
  public HeightListView(String name) { super(name, "", null); }
}
