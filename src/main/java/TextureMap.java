import java.awt.Image;
import java.io.File;
import java.util.Vector;

/**
 * A texture of the city, named as in the PSDL file. Its image is the file name.tex in one of the
 * folders of the texture path.
 */
public class TextureMap {
  protected String name;
  protected Vector path;

  public TextureMap(String name, Vector path) {
    this.name = name;
    this.path = path;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  /**
   * Read from the first folder that holds the file, each time it is asked for, so a change of the
   * texture path is seen; null when no folder holds it.
   */
  public Image getImage() {
    TextureLoader loader = new TEX();
    for (int i = 0; path != null && i < path.size(); i++) {
      File file = new File(path.elementAt(i).toString(), name + "." + loader.getExtension());
      if (file.isFile())
        return loader.loadImage(file.getPath());
    }
    return null;
  }

  public String toString() {
    return name;
  }
}
