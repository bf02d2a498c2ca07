/*
 * Builds one textured quad between two terrain vertices. Each constructor first calls initialize,
 * which stores the attribute and texture that getPoint and createFacade read. It then takes the
 * first two referenced vertices as the base, copies them for the top, sets the heights and passes
 * the four points to createFacade. createFacade lays them out as a four-vertex triangle strip with
 * texture coordinates, from either fixed repeat counts or a length-to-rise ratio. It also sets an
 * appearance whose texture comes from the terrain's texture store.
 */
import javax.media.j3d.Appearance;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Material;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.Shape3D;
import javax.media.j3d.TriangleStripArray;
import javax.vecmath.Color3f;
import javax.vecmath.Point3f;
import javax.vecmath.TexCoord2f;

public class Shape_Facade extends Shape3D {

	/**
	 * Set by initialize; getPoint reads its vertex references, so it must be set before any
	 * getPoint call.
	 */
	VertexListAttribute attribute;
	TextureAttribute textureAttribute;
	TextureMapRef baseTexture;

	// constructs a facade between a bottom and a top height
	public Shape_Facade (Attribute005e fattribute, TextureAttribute texture) {
		initialize (fattribute, texture);

		Point3f[] points = new Point3f [4];

		points [0] = getPoint (0);
		points [1] = getPoint (1);
		// These are copies, so raising points 2 and 3 to the top height leaves the base points
		// unchanged.
		points [2] = new Point3f (points [0]);
		points [3] = new Point3f (points [1]);

		// Both heights come from the height list, so the base vertices' own y is replaced and the
		// bottom edge is level.
		float hbottom = getHeight (fattribute.bottom);
		float htop = getHeight (fattribute.top);

		points [0].y = hbottom;
		points [1].y = hbottom;
		points [2].y = htop;
		points [3].y = htop;

		// The texture tiles xRepeat times across and yRepeat times up; a stored xRepeat of -1
		// selects the proportional mapping instead.
		createFacade (hbottom, htop, points, fattribute.xRepeat, fattribute.yRepeat);
	}

	// constructs a facade rising from its base vertices to a top height
	public Shape_Facade (Attribute001c rattribute, TextureAttribute texture) {
		initialize (rattribute, texture);

		Point3f[] points = new Point3f [4];

		points [0] = getPoint (0);
		points [1] = getPoint (1);
		points [2] = new Point3f (points [0]);
		points [3] = new Point3f (points [1]);

		// The bottom comes from the first base vertex only; the second keeps its own y, so a
		// sloping base stays sloped.
		float hbottom = points [0].y;
		float htop = getHeight (rattribute.top);

		points [2].y = htop;
		points [3].y = htop;

		// -1 selects the proportional texture mapping in createFacade.
		createFacade (hbottom, htop, points, -1, -1);
	}

	// initialize the facade
	protected void initialize (VertexListAttribute vattribute, TextureAttribute texture) {
		attribute = vattribute;
		textureAttribute = texture;
		baseTexture = textureAttribute.ref;

		// Java 3D refuses reads of these properties once the shape is live or compiled unless the
		// capability is set.
		setCapability (Shape3D.ALLOW_APPEARANCE_OVERRIDE_READ);
		setCapability (Shape3D.ALLOW_APPEARANCE_READ);
		setCapability (Shape3D.ALLOW_COLLISION_BOUNDS_READ);
		setCapability (Shape3D.ALLOW_GEOMETRY_READ);
	}

	// create the facade geometry
	protected void createFacade (float hbottom, float htop, Point3f[] points, int xRepeat, int yRepeat) {
		int[] stripCount = {4};
   
		// Strip order is bottom start, bottom end, top start, top end, which gives the triangles
		// (0,1,2) and (1,2,3).
		TriangleStripArray quadStripBase = new TriangleStripArray (4, GeometryArray.COORDINATES | GeometryArray.TEXTURE_COORDINATE_2, stripCount);

		quadStripBase.setCapability (GeometryArray.ALLOW_COLOR_READ);
		quadStripBase.setCapability (GeometryArray.ALLOW_COORDINATE_READ);
		quadStripBase.setCapability (GeometryArray.ALLOW_COUNT_READ);
		quadStripBase.setCapability (GeometryArray.ALLOW_FORMAT_READ);
		quadStripBase.setCapability (GeometryArray.ALLOW_NORMAL_READ);
		quadStripBase.setCapability (GeometryArray.ALLOW_REF_DATA_READ);
		quadStripBase.setCapability (GeometryArray.ALLOW_TEXCOORD_READ);

		TexCoord2f [] coordinates = new TexCoord2f [4];

		if (xRepeat == -1) {
			// The rise is vertical, since point 2 is above point 0, and the length runs along the
			// base. Base points 10 apart with bottom 0 and top 5 give rise 5 and
			// ratio 2, so u runs 0..2 and v 0..1 and texels stay square. If the top equals both
			// base heights, the rise is 0 and the divisions give NaN or infinite coordinates.
			float rise = Math.max (points [0].distance (points [2]), points [1].distance (points [3]));
			float length = points [0].distance (points [1]);
			float ratio = length / rise;

			// v is the height above hbottom divided by rise, so a sloping base shows in the
			// texture: base y 0 and 2 with top 6 give rise max(6, 4) = 6 and v values 0, 0.33, 1
			// and 1.
			coordinates [0] = new TexCoord2f (0.0f, (points [0].y - hbottom) / rise);
			coordinates [1] = new TexCoord2f (ratio, (points [1].y - hbottom) / rise);
			coordinates [2] = new TexCoord2f (0.0f, (points [2].y - hbottom) / rise);
			coordinates [3] = new TexCoord2f (ratio, (points [3].y - hbottom) / rise);
		}
		else {
			// Fixed repeats ignore the quad's real size, so the texture stretches with the quad.
			coordinates [0] = new TexCoord2f (0.0f, 0.0f);
			coordinates [1] = new TexCoord2f (xRepeat, 0.0f);
			coordinates [2] = new TexCoord2f (0.0f, yRepeat);
			coordinates [3] = new TexCoord2f (xRepeat, yRepeat);
		}

		quadStripBase.setCoordinate (0, points [0]);
		quadStripBase.setTextureCoordinate (0, 0, coordinates [0]);
		quadStripBase.setCoordinate (1, points [1]);
		quadStripBase.setTextureCoordinate (0, 1, coordinates [1]);
		quadStripBase.setCoordinate (2, points [2]);
		quadStripBase.setTextureCoordinate (0, 2, coordinates [2]);
		quadStripBase.setCoordinate (3, points [3]);
		quadStripBase.setTextureCoordinate (0, 3, coordinates [3]);

		setGeometry (quadStripBase);

		setAppearance (getAppearance (baseTexture));
	}

	// return the referenced vertex as a point
	protected Point3f getPoint (int index) {
		VertexRef vref = attribute.vertexrefs.referenceAt (index);

		// The reference resolves against whichever vertex list Config holds when the shape is
		// built.
		return Config.getVertexList().getVertex (vref).toPoint3f();
	}

	// return the height
	protected float getHeight (HeightRef ref) {
		// The reference's index selects an entry in Config's height list.
		return Config.getHeightList().heightAt (ref.getIndex()).getHeight();
	}

	// get the appearance for the geometry
	protected Appearance getAppearance (TextureMapRef ref) {
		Appearance appearance = new Appearance();

		appearance.setCapability (Appearance.ALLOW_COLORING_ATTRIBUTES_READ);
		appearance.setCapability (Appearance.ALLOW_LINE_ATTRIBUTES_READ);
		appearance.setCapability (Appearance.ALLOW_MATERIAL_READ);
		appearance.setCapability (Appearance.ALLOW_POINT_ATTRIBUTES_READ);
		appearance.setCapability (Appearance.ALLOW_POLYGON_ATTRIBUTES_READ);
		appearance.setCapability (Appearance.ALLOW_RENDERING_ATTRIBUTES_READ);
		appearance.setCapability (Appearance.ALLOW_TEXGEN_READ);
		appearance.setCapability (Appearance.ALLOW_TEXTURE_ATTRIBUTES_READ);
		appearance.setCapability (Appearance.ALLOW_TEXTURE_READ);
		appearance.setCapability (Appearance.ALLOW_TEXTURE_UNIT_STATE_READ);
		appearance.setCapability (Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_READ);

		PolygonAttributes polyAttr = new PolygonAttributes();

		polyAttr.setPolygonMode (PolygonAttributes.POLYGON_FILL);
		polyAttr.setCullFace (PolygonAttributes.CULL_BACK);

		appearance.setPolygonAttributes (polyAttr);

		Material material = new Material();

		material.setCapability (Material.ALLOW_COMPONENT_READ);

		material.setDiffuseColor (new Color3f (1.0f, 1.0f, 1.0f));
		material.setAmbientColor (new Color3f (1.0f, 1.0f, 1.0f));

		appearance.setMaterial (material);

		ColoringAttributes coloratt = new ColoringAttributes();

		coloratt.setColor (new Color3f (1.0f, 1.0f, 1.0f));

		appearance.setColoringAttributes (coloratt);

		// Set up the Texture map for base rendering of geometry
		if (ref != null && ref.getIndex() != 65535) {
			appearance.setTexture (Config.getTerrain ().textureStore.getTexture (ref));
		}

		return appearance;
	}
}
