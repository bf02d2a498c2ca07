import java.awt.Image;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Shows the images of the selected textures, each with its name; a texture without an image
 * shows its name only.
 */
public class TextureView extends DefaultDataView implements TextureSelectionListener {
  protected JPanel panel = new JPanel();

  public TextureView() {
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    component = new JScrollPane(panel);
  }

  public void texturesSelected(Object[] textures) {
    panel.removeAll();
    for (int i = 0; i < textures.length; i++) {
      TextureMap texture = (TextureMap)textures[i];
      Image image = texture.getImage();
      panel.add(new JLabel(texture.getName(), image == null ? null : new ImageIcon(image), JLabel.LEFT));
    }
    panel.revalidate();
    panel.repaint();
  }
}
