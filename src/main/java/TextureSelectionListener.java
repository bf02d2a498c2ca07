/**
 * Receives each new texture selection; TextureView casts every element to TextureMap.
 */
public interface TextureSelectionListener {
  void texturesSelected(Object[] textures);
}
