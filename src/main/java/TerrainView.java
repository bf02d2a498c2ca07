import java.awt.BorderLayout;

import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.PhysicalBody;
import javax.media.j3d.PhysicalEnvironment;
import javax.media.j3d.Transform3D;
import javax.media.j3d.View;
import javax.swing.JPanel;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import com.sun.j3d.utils.behaviors.vp.OrbitBehavior;
import com.sun.j3d.utils.universe.SimpleUniverse;
import com.sun.j3d.utils.universe.ViewingPlatform;

/**
 * Shows the terrain through a camera of its own: dragging with the left mouse button turns it
 * around the city, with the middle one (or the wheel) zooms, with the right one moves it.
 */
public class TerrainView extends JPanel {
  protected Canvas3D canvas = new Canvas3D(SimpleUniverse.getPreferredConfiguration());
  protected View view = new View();
  protected ViewingPlatform platform = new ViewingPlatform();
  protected OrbitBehavior orbit =
    new OrbitBehavior(canvas, OrbitBehavior.REVERSE_ALL | OrbitBehavior.PROPORTIONAL_ZOOM);

  public TerrainView(String name) {
    super(new BorderLayout());
    setName(name);
    add(canvas);
    view.setPhysicalBody(new PhysicalBody());
    view.setPhysicalEnvironment(new PhysicalEnvironment());
    view.setFrontClipPolicy(View.VIRTUAL_EYE);
    view.setBackClipPolicy(View.VIRTUAL_EYE);
    view.addCanvas3D(canvas);
    view.attachViewPlatform(platform.getViewPlatform());
    orbit.setSchedulingBounds(new BoundingSphere(new Point3d(), Double.MAX_VALUE));
    platform.setViewPlatformBehavior(orbit);
    platform.setCapability(BranchGroup.ALLOW_DETACH);
    Terrain terrain = Config.getTerrain();
    lookAt(terrain.bounds);
    terrain.locale.addBranchGraph(platform);
  }

  /**
   * Puts the camera above and in front of the sphere, looking at its centre.
   */
  public void lookAt(BoundingSphere bounds) {
    Point3d centre = new Point3d();
    bounds.getCenter(centre);
    double r = Math.max(bounds.getRadius(), 10);
    Transform3D camera = new Transform3D();
    camera.lookAt(new Point3d(centre.x, centre.y + 1.2 * r, centre.z + 2 * r), centre,
                  new Vector3d(0, 1, 0));
    camera.invert();
    orbit.setRotationCenter(centre);
    orbit.setTransFactors(r / 20, r / 20);
    view.setBackClipDistance(20 * r);
    view.setFrontClipDistance(r / 200);
    platform.getViewPlatformTransform().setTransform(camera);
  }

  /**
   * Lets go of the canvas and the camera.
   */
  public void close() {
    view.removeAllCanvas3Ds();
    view.attachViewPlatform(null);
    Config.getTerrain().locale.removeBranchGraph(platform);
  }
}
