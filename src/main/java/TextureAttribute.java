import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 0x50: sets the texture for the attributes after it in the block. The word stored is the texture
 * index + 1; 0 means no texture.
 */
public class TextureAttribute extends BlockAttribute {
  public TextureMapRef ref = new TextureMapRef((char)0xffff);
  public TextureList list;

  public TextureAttribute() {
    id = TEXTURE_ATTRIBUTE;
  }

  public void setLists(VertexList v, HeightList h, TextureList t) {
    list = t;
  }

  public long read(InputStream in, long len) throws IOException {
    if (list == null) list = Config.getTextureList();
    ref = new TextureMapRef(UShort.parseUShort(in).getCharValue() - 1, list);
    return 1L;
  }

  public void write(OutputStream out) throws IOException {
    writeID(out);
    UShort.write((char)(ref.getIndex() + 1), out);
  }

  public long getLength() {
    return 2;
  }

  public void addOffsets(int vertexOffset, int heightOffset, int textureOffset, int blockOffset) {
    ref.addOffset(textureOffset);
  }

  public String toString() {
    return UShort.toHexString(id) + " texture reference";
  }
}
