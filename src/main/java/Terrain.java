import javax.media.j3d.AmbientLight;
import javax.media.j3d.Appearance;
import javax.media.j3d.Background;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.DirectionalLight;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Group;
import javax.media.j3d.Locale;
import javax.media.j3d.Material;
import javax.media.j3d.Node;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.Shape3D;
import javax.media.j3d.TextureAttributes;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.VirtualUniverse;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.TexCoord2f;
import javax.vecmath.Vector3f;

import com.sun.j3d.utils.geometry.ColorCube;
import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.NormalGenerator;

/**
 * The 3D scene of the city, which every terrain view shows: the blocks, the pathsets and the
 * markers of the INST components, lit from above.
 */
public class Terrain {
  /** Metres covered by one repeat of a texture along a strip or across a fan. */
  protected static final float TEXTURE_SIZE = 10f;

  public TextureStore textureStore = new TextureStore();
  protected Locale locale = new Locale(new VirtualUniverse());
  /**
   * One group per block, in block order, holding one node per attribute that has geometry; then
   * the pathsets.
   */
  protected BranchGroup scene;
  protected BranchGroup markers;
  /** Where the city is; a view looks at it. */
  protected BoundingSphere bounds = new BoundingSphere();
  protected VertexList vertices;
  protected HeightList heights;

  public Terrain() {
    BoundingSphere all = new BoundingSphere(new Point3d(), Double.MAX_VALUE);
    BranchGroup lights = new BranchGroup();
    AmbientLight ambient = new AmbientLight(new Color3f(0.4f, 0.4f, 0.4f));
    DirectionalLight sun = new DirectionalLight(new Color3f(0.8f, 0.8f, 0.8f),
                                                new Vector3f(-1f, -2f, -0.5f));
    Background sky = new Background(0.55f, 0.7f, 0.9f);
    ambient.setInfluencingBounds(all);
    sun.setInfluencingBounds(all);
    sky.setApplicationBounds(all);
    lights.addChild(ambient);
    lights.addChild(sun);
    lights.addChild(sky);
    locale.addBranchGraph(lights);
  }

  /**
   * Builds the scene from the lists and shows it in place of the old one. Views turn to a city
   * of new vertices.
   */
  public synchronized void renderPSDL(VertexList v, HeightList h, TextureList t, BlockList b,
                                      ProgressWindow monitor) {
    boolean moved = v != vertices;
    vertices = v;
    heights = h;
    BranchGroup root = new BranchGroup();
    root.setCapability(BranchGroup.ALLOW_DETACH);
    root.setCapability(Group.ALLOW_CHILDREN_READ);
    if (monitor != null) {
      monitor.setMinimum(0);
      monitor.setMaximum(b.size());
    }
    for (int i = 0; i < b.size(); i++) {
      if (monitor != null) {
        monitor.setNote("Block " + i);
        monitor.setProgress(i);
      }
      root.addChild(renderBlock(b.blockAt(i), t));
    }
    // A decal strip needs three points at least; two points would make no surface anyway.
    PathsetList pathsets = Config.getPathsetList();
    for (int i = 0; i < pathsets.size(); i++)
      if (pathsets.pathsetAt(i).size() > 2)
        root.addChild(new Shape_Decal(pathsets.pathsetAt(i), null));
    bounds = new BoundingSphere(root.getBounds());
    if (scene != null)
      locale.removeBranchGraph(scene);
    scene = root;
    locale.addBranchGraph(root);
    for (int i = 0; moved && i < Config.terrainViews.size(); i++)
      ((TerrainView)Config.terrainViews.elementAt(i)).lookAt(bounds);
  }

  /**
   * Builds the scene again and puts a marker at every INST component of the blocks.
   */
  public synchronized void renderINST(VertexList v, HeightList h, TextureList t, BlockList b,
                                      ProgressWindow monitor) {
    renderPSDL(v, h, t, b, monitor);
    clearMarkers();
    markers = new BranchGroup();
    markers.setCapability(BranchGroup.ALLOW_DETACH);
    markers.setCapability(Group.ALLOW_CHILDREN_READ);
    for (int i = 0; i < b.size(); i++) {
      INSTList components = b.blockAt(i).getINSTList();
      for (int j = 0; j < components.size(); j++) {
        Transform3D at = new Transform3D();
        at.setTranslation(new Vector3f(components.componentAt(j).getPosition()));
        TransformGroup marker = new TransformGroup(at);
        marker.addChild(new ColorCube(1));
        markers.addChild(marker);
      }
    }
    locale.addBranchGraph(markers);
  }

  public synchronized void clearMarkers() {
    if (markers != null)
      locale.removeBranchGraph(markers);
    markers = null;
  }

  /**
   * Each attribute is textured with the texture attribute last before it in the block.
   */
  protected Group renderBlock(Block block, TextureList textures) {
    Group group = new Group();
    group.setCapability(Group.ALLOW_CHILDREN_READ);
    TextureAttribute texture = new TextureAttribute();
    BlockAttributeList attributes = block.getAttributes();
    for (int i = 0; i < attributes.size(); i++) {
      BlockAttribute attribute = attributes.attributeAt(i);
      if (attribute instanceof TextureAttribute)
        texture = (TextureAttribute)attribute;
      Node node = render(attribute, texture, textures);
      if (node != null)
        group.addChild(node);
    }
    return group;
  }

  /**
   * The geometry of an attribute, null for one without. Sidewalks of roads take the texture after
   * the one in force; a divider takes its own.
   */
  protected Node render(BlockAttribute a, TextureAttribute texture, TextureList textures) {
    TextureMapRef surface = texture.ref;
    TextureMapRef sidewalk = surface;
    if (surface != null && surface.getIndex() != 0xffff)
      sidewalk = new TextureMapRef(surface.getIndex() + 1, textures);
    if (a instanceof Attribute0000)
      return group(strip((VertexListAttribute)a, 4, new int[] {1, 2}, surface),
                   strip((VertexListAttribute)a, 4, new int[] {0, 1, 2, 3}, sidewalk), null);
    if (a instanceof Attribute0040) {
      Attribute0040 road = (Attribute0040)a;
      TextureMapRef divider = new TextureMapRef(road.getTextureMap().getIndex(), textures);
      return group(strip(road, 6, new int[] {1, 2, 3, 4}, surface),
                   strip(road, 6, new int[] {0, 1, 4, 5}, sidewalk),
                   road.getType() == Attribute0040.TYPE_INVISIBLE ? null
                   : strip(road, 6, new int[] {2, 3}, divider));
    }
    if (a instanceof Attribute0008 || a instanceof Attribute0010 || a instanceof Attribute0024)
      return strip((VertexListAttribute)a, 2, new int[] {0, 1}, surface);
    if (a instanceof Attribute0028 || a instanceof Attribute0030)
      return fan((VertexListAttribute)a, null, surface);
    if (a instanceof Attribute0060)
      return fan((VertexListAttribute)a, ((Attribute0060)a).height, surface);
    if (a instanceof Attribute005e)
      return new Shape_Facade((Attribute005e)a, texture);
    if (a instanceof Attribute001c)
      return new Shape_Facade((Attribute001c)a, texture);
    return null;
  }

  protected Group group(Node a, Node b, Node c) {
    Group group = new Group();
    group.setCapability(Group.ALLOW_CHILDREN_READ);
    group.addChild(a);
    group.addChild(b);
    if (c != null)
      group.addChild(c);
    return group;
  }

  /**
   * Strips along sections of k vertex refs, each strip between one pair of the columns given;
   * the texture runs across a strip once and repeats along it.
   */
  protected Shape3D strip(VertexListAttribute a, int k, int[] columns, TextureMapRef texture) {
    int sections = a.vertexrefs.size() / k;
    Point3f[] points = new Point3f[sections * columns.length];
    TexCoord2f[] uv = new TexCoord2f[points.length];
    int[] counts = new int[columns.length / 2];
    int p = 0;
    for (int c = 0; c < columns.length; c += 2) {
      counts[c / 2] = 2 * sections;
      float along = 0;
      for (int i = 0; i < sections; i++, p += 2) {
        points[p] = point(a, i * k + columns[c]);
        points[p + 1] = point(a, i * k + columns[c + 1]);
        if (i > 0)
          along += points[p].distance(points[p - 2]) / TEXTURE_SIZE;
        uv[p] = new TexCoord2f(0, along);
        uv[p + 1] = new TexCoord2f(1, along);
      }
    }
    return shape(GeometryInfo.TRIANGLE_STRIP_ARRAY, points, uv, counts, texture);
  }

  /**
   * A fan of the attribute's refs, at the height given in place of the vertices' own; the
   * texture lies flat on it.
   */
  protected Shape3D fan(VertexListAttribute a, HeightRef height, TextureMapRef texture) {
    Point3f[] points = new Point3f[a.vertexrefs.size()];
    TexCoord2f[] uv = new TexCoord2f[points.length];
    for (int i = 0; i < points.length; i++) {
      points[i] = point(a, i);
      if (height != null)
        points[i].y = heights.heightAt(height.getIndex()).getHeight();
      uv[i] = new TexCoord2f(points[i].x / TEXTURE_SIZE, points[i].z / TEXTURE_SIZE);
    }
    return shape(GeometryInfo.TRIANGLE_FAN_ARRAY, points, uv, new int[] {points.length}, texture);
  }

  protected Point3f point(VertexListAttribute a, int i) {
    return vertices.getVertex(a.vertexrefs.referenceAt(i)).toPoint3f();
  }

  /**
   * A lit shape; its geometry and texture can be read while it is shown.
   */
  protected Shape3D shape(int kind, Point3f[] points, TexCoord2f[] uv, int[] counts,
                          TextureMapRef texture) {
    GeometryInfo info = new GeometryInfo(kind);
    info.setCoordinates(points);
    info.setTextureCoordinateParams(1, 2);
    info.setTextureCoordinates(0, uv);
    info.setStripCounts(counts);
    new NormalGenerator().generateNormals(info);
    GeometryArray geometry = info.getGeometryArray();
    geometry.setCapability(GeometryArray.ALLOW_COUNT_READ);
    geometry.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
    Appearance appearance = new Appearance();
    appearance.setCapability(Appearance.ALLOW_TEXTURE_READ);
    appearance.setMaterial(new Material());
    PolygonAttributes polygons = new PolygonAttributes();
    polygons.setCullFace(PolygonAttributes.CULL_NONE);
    polygons.setBackFaceNormalFlip(true);
    appearance.setPolygonAttributes(polygons);
    TextureAttributes lit = new TextureAttributes();
    lit.setTextureMode(TextureAttributes.MODULATE);
    appearance.setTextureAttributes(lit);
    appearance.setTexture(textureStore.getTexture(texture));
    Shape3D shape = new Shape3D(geometry, appearance);
    shape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
    shape.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
    return shape;
  }
}
