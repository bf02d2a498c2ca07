/**
 * A table of vertex refs, their indices in hex, each editable in place.
 */
public class VertexRefListView extends UShortListView {
  public VertexRefListView(String name) {
    super(name);
  }

  protected void setWord(int row, char value) {
    ((VertexRef)model.getList().elementAt(row)).setIndex(value);
  }
}
