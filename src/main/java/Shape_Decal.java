/*
 * Builds a scene-graph group holding one textured triangle strip laid over the terrain along a
 * path. The constructor reads path points in pairs and lifts each one slightly. The first point of
 * a pair gets u = 0 and the second u = 1, and v is the pair number, so the texture repeats once
 * per pair along the strip. getAppearance supplies a white, filled, back-culled appearance, plus
 * the texture when one is given.
 */
import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Material;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Texture2D;
import javax.media.j3d.TriangleStripArray;
import javax.vecmath.Color3f;
import javax.vecmath.Point3f;
import javax.vecmath.TexCoord2f;

public class Shape_Decal extends BranchGroup {
	
	public Shape_Decal (PathPointList polyline, Texture2D texture) {
		setCapability (BranchGroup.ALLOW_CHILDREN_READ);
		
		// One strip spanning all points, filled in pair order: points 0 and 1 form the first
		// cross-section, 2 and 3 the next.
		int [] stripCount = {polyline.size()};
    
		TriangleStripArray polyStrip = new TriangleStripArray (polyline.size(), GeometryArray.COORDINATES | GeometryArray.TEXTURE_COORDINATE_2, stripCount);
    
		int index = 0;
		PathPoint point1, point2;
  
		for (int j = 0; j < polyline.size() / 2; j++) {
			point1 = polyline.pathPointAt (index);
      
			Point3f p = point1.getPoint().toPoint3f();
    
			p.y += .01;   // lift the decal slightly above the terrain
      
			polyStrip.setCoordinate (index, p);
			polyStrip.setTextureCoordinate (0, index++, new TexCoord2f (0.0f, j));
      
			point2 = polyline.pathPointAt (index);
      
			p = point2.getPoint().toPoint3f();
    
			p.y += .01;
      
			polyStrip.setCoordinate (index, p);
			polyStrip.setTextureCoordinate (0, index++, new TexCoord2f (1.0f, j));
		}
  
		Shape3D outstrip = new Shape3D (polyStrip);
 
		outstrip.setAppearance (getAppearance (texture));
    
		addChild (outstrip);
	}
	
	protected Appearance getAppearance (Texture2D texture) {
		Appearance appearance = new Appearance();
		
		PolygonAttributes polyAttr = new PolygonAttributes();
		
		polyAttr.setPolygonMode (PolygonAttributes.POLYGON_FILL);
		// With back faces culled, the strip shows only from the side its vertex winding faces.
		polyAttr.setCullFace (PolygonAttributes.CULL_BACK);
		
		appearance.setPolygonAttributes (polyAttr);
		
		Material material = new Material();
		
		material.setCapability(Material.ALLOW_COMPONENT_READ);
		
		material.setDiffuseColor (new Color3f (1.0f, 1.0f, 1.0f));
		material.setAmbientColor (new Color3f (1.0f, 1.0f, 1.0f));
		
		appearance.setMaterial (material);
		
		ColoringAttributes coloratt = new ColoringAttributes();
    
		coloratt.setColor (new Color3f (1.0f, 1.0f, 1.0f));
    
		appearance.setColoringAttributes (coloratt);
		
		if (texture != null)
			appearance.setTexture (texture);
			
		return appearance;
	}

}
