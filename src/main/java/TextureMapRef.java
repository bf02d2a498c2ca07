/**
 * An index into a texture list; 0xffff (-1 when given as an int) means no texture.
 */
public class TextureMapRef {
  protected char index;
  protected TextureList list;

  /**
   * Refers to the program's current texture list.
   */
  public TextureMapRef(char index) {
    this.index = index;
  }

  public TextureMapRef(int index, TextureList list) {
    this.index = (char)index;
    this.list = list;
  }

  public int getIndex() {
    return index;
  }

  public void setIndex(char index) {
    this.index = index;
  }

  /**
   * Shifts the index by offset, as appending a file does; no texture (0xffff) stays.
   */
  public void addOffset(int offset) {
    if (index != 0xffff)
      index = (char)(index + offset);
  }

  /**
   * Null for no texture or an index past the end of the list.
   */
  public TextureMap getTextureMap() {
    TextureList textures = list != null ? list : Config.getTextureList();
    if (index >= textures.size())
      return null;
    return textures.textureAt(index);
  }

  public String toString() {
    return Integer.toHexString(index);
  }
}
