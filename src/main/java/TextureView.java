public class TextureView extends DefaultDataView implements TextureSelectionListener {
  public void texturesSelected(Object[] textures) {}
}
