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
    // A texture without an image is looked for again, so one added to the path later shows.
    if (textures.get(map) == null) {
      Image image = map.getImage();
      if (image != null)
        textures.put(map, new com.sun.j3d.utils.image.TextureLoader(image, (Component)null).getTexture());
    }
    return (Texture)textures.get(map);
  }
}
