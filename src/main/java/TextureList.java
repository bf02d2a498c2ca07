/*
 * A vector of textures, read back by index as TextureMap.
 */
import java.util.Vector;

public class TextureList extends Vector {
  public TextureMap textureAt(int index) {
    return (TextureMap)elementAt(index);
  }
}
