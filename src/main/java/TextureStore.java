import java.awt.Component;
import java.awt.Image;
import java.util.HashMap;

import javax.media.j3d.Texture;

/**
 * The Java 3D textures of the texture maps, each made once from its map's image.
 */
public class TextureStore {
  protected HashMap textures = new HashMap();

  /**
   * Null for no texture and for a texture without an image.
   */
  public synchronized Texture getTexture(TextureMapRef ref) {
    TextureMap map = ref == null ? null : ref.getTextureMap();
    if (map == null)
      return null;
    if (!textures.containsKey(map)) {
      Image image = map.getImage();
      textures.put(map, image == null ? null : new com.sun.j3d.utils.image.TextureLoader(
                   image, (Component)null).getTexture());
    }
    return (Texture)textures.get(map);
  }
}
