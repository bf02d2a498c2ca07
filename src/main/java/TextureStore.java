import javax.media.j3d.Texture;
public class TextureStore {
  public Texture getTexture(TextureMapRef ref) { return null; }
}
