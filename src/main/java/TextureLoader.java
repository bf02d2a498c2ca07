import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

/**
 * Reads the images of one texture file type; TEX is the one the game uses.
 */
public abstract class TextureLoader {
  protected static Image unknown;

  /**
   * The file name extension, without the dot.
   */
  public abstract String getExtension();

  /**
   * Null when the file can't be read.
   */
  public abstract Image loadImage(String filename);

  /**
   * The image shown for a texture whose type can't be read: a grey and magenta check.
   */
  public static Image getUnknown() {
    if (unknown == null) {
      BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
      Graphics g = image.getGraphics();
      g.setColor(Color.GRAY);
      g.fillRect(0, 0, 16, 16);
      g.setColor(Color.MAGENTA);
      g.fillRect(0, 0, 8, 8);
      g.fillRect(8, 8, 8, 8);
      g.dispose();
      unknown = image;
    }
    return unknown;
  }
}
