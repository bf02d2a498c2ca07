/*
 * Holds the program state in static fields: the current city lists, the open views grouped by
 * kind, and the paths and settings. Each list setter swaps in a new list and then pushes it to
 * every open view of that kind through showList, which runs on the Swing event thread. addView
 * places a view in an internal frame on the main window's desktop and registers it in the vector
 * that viewsOf picks. Closing the frame unregisters it. Texture list views also listen to the
 * current block list's selection, so that registration moves whenever the block list is replaced.
 */
import java.awt.Component;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * The program's state: the lists of the city being edited, the open views and the settings.
 */
public class Config {
  /**
   * addView casts this to a JFrame whose content pane is a JDesktopPane, so it must be set before
   * any view is added.
   */
  public static Component mainWindow;
  public static String openPath;
  public static String savePath;
  /**
   * The folders searched for texture images.
   */
  public static Vector texturePath = new Vector();
  public static long unknown3;

  /**
   * Each vector holds the open views of one kind; addView adds them and the frame's close handler
   * removes them.
   */
  public static Vector blockListViews = new Vector();
  public static Vector heightListViews = new Vector();
  public static Vector vertexListViews = new Vector();
  public static Vector textureListViews = new Vector();
  public static Vector roadListViews = new Vector();
  public static Vector instBlockListViews = new Vector();
  public static Vector pathsetListViews = new Vector();
  public static Vector terrainViews = new Vector();

  /**
   * The lists start empty, so getters and views have something to show before any file is loaded.
   */
  protected static BlockList blockList = new BlockList();
  protected static VertexList vertexList = new VertexList();
  protected static HeightList heightList = new HeightList();
  protected static TextureList textureList = new TextureList();
  protected static Dimensions dimensions = new Dimensions();
  protected static RoadList roadList = new RoadList();
  protected static PathsetList pathsetList = new PathsetList();
  protected static Terrain terrain;

  public static BlockList getBlockList() { return blockList; }
  public static VertexList getVertexList() { return vertexList; }
  public static HeightList getHeightList() { return heightList; }
  public static TextureList getTextureList() { return textureList; }
  public static Dimensions getDimensions() { return dimensions; }
  public static RoadList getRoadList() { return roadList; }
  public static PathsetList getPathsetList() { return pathsetList; }

  /**
   * The one terrain of the program, which every terrain view shows.
   */
  public static synchronized Terrain getTerrain() {
    // The method is synchronized so that two threads calling at once cannot each create a Terrain.
    if (terrain == null)
      terrain = new Terrain();
    return terrain;
  }

  /**
   * The texture lists follow the selection in the current block list.
   */
  public static void setBlockList(BlockList list) {
    // Listeners move before blockList is reassigned, because here blockList still names the old
    // list; after the assignment the removal would hit the new list instead.
    for (int i = 0; i < textureListViews.size(); i++) {
      blockList.removeBlockSelectionListener((TextureListView)textureListViews.elementAt(i));
      list.addBlockSelectionListener((TextureListView)textureListViews.elementAt(i));
    }
    blockList = list;
    // Block list views and INST block list views are given the same BlockList object.
    showList(blockListViews, list);
    showList(instBlockListViews, list);
  }

  public static void setVertexList(VertexList list) {
    vertexList = list;
    showList(vertexListViews, list);
  }

  public static void setHeightList(HeightList list) {
    heightList = list;
    showList(heightListViews, list);
  }

  public static void setTextureList(TextureList list) {
    textureList = list;
    showList(textureListViews, list);
  }

  public static void setDimensions(Dimensions d) {
    dimensions = d;
  }

  public static void setRoadList(RoadList list) {
    roadList = list;
    showList(roadListViews, list);
  }

  public static void setTerrainBlocks(VertexList vertices, HeightList heights, TextureList textures,
                                      BlockList blocks, ProgressWindow monitor) {
    // getTerrain creates the terrain on first use, so rendering works even before any terrain view
    // exists.
    getTerrain().renderPSDL(vertices, heights, textures, blocks, monitor);
  }

  /**
   * Lets every open view of a kind show the kind's new list.
   */
  protected static void showList(final Vector views, final Vector list) {
    // setList runs later on the event thread, so the setter returns before the views change. The
    // views vector is read when the task runs, so a view added in between also gets the list.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        for (int i = 0; i < views.size(); i++)
          ((ListView)views.elementAt(i)).setList(list);
      }
    });
  }

  /**
   * Shows a view in an internal frame of the main window's desktop, titled with its name, and
   * keeps it in the list of its kind until the frame is closed.
   */
  public static void addView(final JComponent view, Rectangle bounds) {
    // The vector is chosen once, and the close handler removes the view from that same vector.
    final Vector views = viewsOf(view);
    JInternalFrame frame = new JInternalFrame(view.getName(), true, true, true, true);
    frame.setContentPane(view);
    frame.setBounds(bounds);
    // Disposing is what fires internalFrameClosed, and that handler does the unregistering.
    frame.setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
    frame.addInternalFrameListener(new InternalFrameAdapter() {
      public void internalFrameClosed(InternalFrameEvent e) {
        // After removal, later setters no longer push lists to the closed view.
        views.remove(view);
        if (view instanceof TextureListView)
          blockList.removeBlockSelectionListener((TextureListView)view);
        if (view instanceof TerrainView)
          ((TerrainView)view).close();
      }
    });
    views.add(view);
    if (view instanceof TextureListView)
      blockList.addBlockSelectionListener((TextureListView)view);
    ((JDesktopPane)((JFrame)mainWindow).getContentPane()).add(frame);
    frame.setVisible(true);
    try {
      // If a listener vetoes the selection, the frame simply stays unselected.
      frame.setSelected(true);
    } catch (java.beans.PropertyVetoException e) {
    }
  }

  protected static Vector viewsOf(JComponent view) {
    // INSTBlockListView extends BlockListView, so it must be tested first, or INST views would
    // land in blockListViews. Any view that matches no kind goes to terrainViews.
    if (view instanceof INSTBlockListView) return instBlockListViews;
    if (view instanceof BlockListView) return blockListViews;
    if (view instanceof HeightListView) return heightListViews;
    if (view instanceof VertexListView) return vertexListViews;
    if (view instanceof TextureListView) return textureListViews;
    if (view instanceof RoadListView) return roadListViews;
    if (view instanceof PathsetListView) return pathsetListViews;
    return terrainViews;
  }
}
