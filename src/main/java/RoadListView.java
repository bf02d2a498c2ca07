public class RoadListView extends ListView {
  public RoadListView(String name) { super(name, "", null); }
}
