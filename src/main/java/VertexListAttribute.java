import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An attribute holding vertex references. They are its data too, so the data views and the
 * hex dump show them.
 */
public class VertexListAttribute extends BlockAttribute {
  public VertexRefList vertexrefs = new VertexRefList();

  public VertexListAttribute() {
    data = vertexrefs;
  }

  public VertexRefList getVertexRefs() {
    return vertexrefs;
  }

  /**
   * Reads count vertex references and returns how many words that took.
   */
  public long readVertexRefs(InputStream in, long count) throws IOException {
    for (long i = 0; i < count; i++)
      vertexrefs.add(new VertexRef(UShort.parseUShort(in).getCharValue()));
    return count;
  }

  public void writeVertexRefs(OutputStream out) throws IOException {
    for (int i = 0; i < vertexrefs.size(); i++)
      vertexrefs.referenceAt(i).write(out);
  }

  public void addOffsets(int vertexOffset, int heightOffset, int textureOffset, int blockOffset) {
    for (int i = 0; i < vertexrefs.size(); i++) {
      VertexRef ref = vertexrefs.referenceAt(i);
      ref.setIndex((char)(ref.getIndex() + vertexOffset));
    }
  }
}
