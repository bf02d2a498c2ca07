public class Terrain {
  public TextureStore textureStore = new TextureStore();
  public void clearMarkers() {}
  public void renderPSDL(VertexList v, HeightList h, TextureList t, BlockList b, ProgressWindow m) {}
  public void renderINST(VertexList v, HeightList h, TextureList t, BlockList b, ProgressWindow m) {}
}
