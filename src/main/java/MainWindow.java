/*
 * Runs the main frame of a PSDL viewer and editor: main builds the window, whose constructor
 * resets the shared model through newPSDL, builds the menu bar and shows a desktop pane sized to
 * its screen. Every menu item carries its MENU_ constant as a string action command, and
 * actionPerformed parses it back to dispatch to the open, save, import, export, view and tool
 * routines. All model data lives in static Config lists that these routines read and replace, so
 * views and tools work on the same objects. Long jobs run as Thread subclasses that open a
 * ProgressWindow, change Config and close the window when done, while Save INST, Import vertices,
 * Append and Export PSDL-ML run directly on the calling thread.
 */
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

public class MainWindow extends JFrame implements WindowListener, ActionListener {
  /**
   * Action command codes. File and tool items mostly use 0-7 and 301-306 and views use 101-108,
   * while 201-205 mix File, View and Help items; the values must stay distinct because
   * actionPerformed switches on them.
   */
  protected final static int MENU_OPEN = 0;
  protected final static int MENU_SAVE = 1;
  protected final static int MENU_OPEN_INST = 2;
  protected final static int MENU_SAVE_INST = 3;
  protected final static int MENU_OPTIONS = 4;
  protected final static int MENU_EXIT = 5;
  protected final static int MENU_IMPORT_VERTICES = 6;
  protected final static int MENU_EXPORT_PSDLML = 7;
  protected final static int MENU_BLOCK_LIST = 101;
  protected final static int MENU_VERTEX_LIST = 102;
  protected final static int MENU_TEXTURE_LIST = 103;
  protected final static int MENU_TERRAIN_VIEW = 104;
  protected final static int MENU_HEIGHT_LIST = 105;
  protected final static int MENU_ROAD_LIST = 106;
  protected final static int MENU_INST_LIST = 107;
  protected final static int MENU_PATHSET_LIST = 108;
  protected final static int MENU_REFRESH_BLOCKS = 201;
  protected final static int MENU_ABOUT = 202;
  protected final static int MENU_APPEND_PSDL = 203;
  protected final static int MENU_NEW = 204;
  protected final static int MENU_LIST_ATTRIBUTES = 205;
  protected final static int MENU_TOOLS_AUTO_NEIGHBOUR = 301;
  protected final static int MENU_TOOLS_AUTO_LASTATTR = 302;
  protected final static int MENU_TOOLS_AUTO_BLOCKTYPE = 303;
  protected final static int MENU_TOOLS_AUTO_BLOCKSORT = 304;
  protected final static int MENU_TOOLS_AUTO_DIMENSIONS = 305;
  protected final static int MENU_TOOLS_RANDOM_TERRAIN = 306;
  
  /**
   * Both dialogs are created once and reused, so each keeps the title and directory the last
   * caller set. Open, Open INST, Import vertices and Append share this one; Save, Save INST and
   * Export PSDL-ML share the save dialog.
   */
  protected FileDialog openFileChooser =
    new FileDialog(this, "Load PSDL file", FileDialog.LOAD);
  protected FileDialog saveFileChooser =
    new FileDialog(this, "Save PSDL file", FileDialog.SAVE);
  ProgressWindow monitor;
  
  public static void main(String[] args) {
    // Config.mainWindow is assigned only after the constructor returns, and the window is already
    // visible by then, so code run during construction cannot reach the window through Config.
    Config.mainWindow = new MainWindow();
  }

  public MainWindow() {
    super("PSDL Viewer");

    // Resetting the model first gives Config empty lists and a terrain before any menu or view can
    // read them.
    newPSDL();

    addWindowListener(this);
    addMenu();

    setContentPane(new JDesktopPane());

    // The frame takes the bounds of the screen its graphics configuration belongs to, so on a
    // second monitor whose bounds start at x=1920 the frame is placed at x=1920 and made as wide
    // as that screen.
    Rectangle r = getGraphicsConfiguration().getBounds();
    setLocation(r.x, r.y);
    setSize(r.width, r.height);

    setVisible(true);
  }

  /**
     * Create menus.
     */
  protected void addMenu() {
    JMenuBar menuBar = new JMenuBar();
    JMenuItem menuItem;

    // File menu
    JMenu menuFile = new JMenu("File");
    menuFile.setMnemonic(KeyEvent.VK_F);

    // New file
    menuItem = new JMenuItem("New");
    // The command string is the constant's decimal text, for example "204" for New, which
    // actionPerformed turns back into an int with Integer.parseInt.
    menuItem.setActionCommand(MENU_NEW+"");
    menuItem.addActionListener(this);
    menuItem.setMnemonic(KeyEvent.VK_N);
    // ALT_MASK makes this Alt-N. Later items add SHIFT_MASK where the plain Alt letter is already
    // taken by a menu mnemonic or another item.
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N,
                                                   ActionEvent.ALT_MASK));
    menuItem.getAccessibleContext().setAccessibleDescription("Create a new PSDL file");
    menuFile.add(menuItem);

    // Open file
    menuItem = new JMenuItem("Open");
    menuItem.setActionCommand(MENU_OPEN+"");
    menuItem.addActionListener(this);
    menuItem.setMnemonic(KeyEvent.VK_O);
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O,
                                                   ActionEvent.ALT_MASK));
    menuItem.getAccessibleContext().setAccessibleDescription("Open a PSDL file");
    menuFile.add(menuItem);

    // Save file
    menuItem = new JMenuItem("Save");
    menuItem.setActionCommand(MENU_SAVE+"");
    menuItem.addActionListener(this);
    menuItem.setMnemonic(KeyEvent.VK_S);
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,
                                                   ActionEvent.ALT_MASK));
    menuItem.getAccessibleContext().setAccessibleDescription("Save a PSDL file");
    menuFile.add(menuItem);

    menuFile.addSeparator();

    menuItem = new JMenuItem("Open INST");
    menuItem.setActionCommand(MENU_OPEN_INST+"");
    menuItem.addActionListener(this);
    menuItem.getAccessibleContext().setAccessibleDescription("Open an INST file");
    menuFile.add(menuItem);
    menuItem = new JMenuItem("Save INST");
    menuItem.setActionCommand(MENU_SAVE_INST+"");
    menuItem.addActionListener(this);
    menuItem.getAccessibleContext().setAccessibleDescription("Save an INST file");
    menuFile.add(menuItem);

    menuFile.addSeparator();

    menuItem = new JMenuItem("Import vertices");
    menuItem.setActionCommand(MENU_IMPORT_VERTICES+"");
    menuItem.addActionListener(this);
    menuItem.setMnemonic(KeyEvent.VK_V);
    // Alt-V opens the View menu, so the accelerator is Alt-Shift-I.
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I,
                                                   ActionEvent.ALT_MASK | ActionEvent.SHIFT_MASK));
    menuItem.getAccessibleContext().setAccessibleDescription("Import vertices from text file");
    menuFile.add(menuItem);

    menuItem = new JMenuItem("Append PSDL file");
    menuItem.setActionCommand(MENU_APPEND_PSDL+"");
    menuItem.addActionListener(this);
    menuItem.setMnemonic(KeyEvent.VK_A);
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A,
                                                   ActionEvent.ALT_MASK));
    menuItem.getAccessibleContext().setAccessibleDescription("Append an entire PSDL file to the current one");
    menuFile.add(menuItem);

    menuItem = new JMenuItem("Export PSDL-ML");
    menuItem.setActionCommand(MENU_EXPORT_PSDLML+"");
    menuItem.addActionListener(this);
    menuItem.setMnemonic(KeyEvent.VK_E);
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E,
                                                   ActionEvent.ALT_MASK));
    menuItem.getAccessibleContext().setAccessibleDescription("Export the current file as PSDL-ML text");
    menuFile.add(menuItem);

    menuFile.addSeparator();

    menuItem = new JMenuItem("Options...");
    menuItem.setActionCommand(MENU_OPTIONS+"");
    menuItem.addActionListener(this);
    menuItem.setMnemonic(KeyEvent.VK_P);
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P,
                                                   ActionEvent.ALT_MASK));
    menuItem.getAccessibleContext().setAccessibleDescription("Open options dialog");
    menuFile.add(menuItem);

    menuFile.addSeparator();

    menuItem = new JMenuItem("Exit");
    menuItem.setActionCommand(MENU_EXIT+"");
    menuItem.addActionListener(this);
    menuItem.setMnemonic(KeyEvent.VK_X);
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X,
                                                   ActionEvent.ALT_MASK));
    menuItem.getAccessibleContext().setAccessibleDescription("Exit PSDL Viewer");
    menuFile.add(menuItem);

    menuBar.add(menuFile);

    // View menu
    JMenu menuView = new JMenu("View");
    // The View menu and its Views submenu both use V as mnemonic; the submenu's mnemonic only
    // takes effect once the View menu is open.
    menuView.setMnemonic(KeyEvent.VK_V);
    JMenu subMenuView;

    subMenuView = new JMenu("Views");
    subMenuView.setMnemonic(KeyEvent.VK_V);

    // Block list
    menuItem = new JMenuItem("Block list");
    menuItem.setActionCommand(MENU_BLOCK_LIST+"");
    menuItem.addActionListener(this);
    menuItem.setMnemonic(KeyEvent.VK_B);
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_B,
                                                   ActionEvent.ALT_MASK));
    menuItem.getAccessibleContext().setAccessibleDescription("Open a new block list");
    subMenuView.add(menuItem);

    // Vertex list
    menuItem = new JMenuItem("Vertex list");
    menuItem.setActionCommand(MENU_VERTEX_LIST+"");
    menuItem.addActionListener(this);
    menuItem.setMnemonic(KeyEvent.VK_V);
    // Alt-V already opens the View menu, so the vertex list uses Alt-Shift-V.
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V,
                                                   ActionEvent.ALT_MASK | ActionEvent.SHIFT_MASK));
    menuItem.getAccessibleContext().setAccessibleDescription("Open a new vertex list");
    subMenuView.add(menuItem);

    // Texture list
    menuItem = new JMenuItem("Texture list");
    menuItem.setActionCommand(MENU_TEXTURE_LIST+"");
    menuItem.addActionListener(this);
    menuItem.setMnemonic(KeyEvent.VK_T);
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T,
                                                   ActionEvent.ALT_MASK));
    menuItem.getAccessibleContext().setAccessibleDescription("Open a new texture list");
    subMenuView.add(menuItem);

    // Height list
    menuItem = new JMenuItem("Height list");
    menuItem.setActionCommand(MENU_HEIGHT_LIST+"");
    menuItem.addActionListener(this);
    menuItem.setMnemonic(KeyEvent.VK_F);
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F,
                                                   ActionEvent.ALT_MASK));
    menuItem.getAccessibleContext().setAccessibleDescription("Open a new height list");
    subMenuView.add(menuItem);

    // Road list
    menuItem = new JMenuItem("Road list");
    menuItem.setActionCommand(MENU_ROAD_LIST+"");
    menuItem.addActionListener(this);
    menuItem.setMnemonic(KeyEvent.VK_U);
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_U,
                                                   ActionEvent.ALT_MASK));
    menuItem.getAccessibleContext().setAccessibleDescription("Open a new road list");
    subMenuView.add(menuItem);

    menuItem = new JMenuItem("INST list");
    menuItem.setActionCommand(MENU_INST_LIST+"");
    menuItem.addActionListener(this);
    menuItem.setMnemonic(KeyEvent.VK_I);
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I,
                                                   ActionEvent.ALT_MASK));
    menuItem.getAccessibleContext().setAccessibleDescription("Open a new INST list");
    subMenuView.add(menuItem);

    // Terrain view
    menuItem = new JMenuItem("Terrain view");
    menuItem.setActionCommand(MENU_TERRAIN_VIEW+"");
    menuItem.addActionListener(this);
    menuItem.setMnemonic(KeyEvent.VK_N);
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_3,
                                                   ActionEvent.ALT_MASK));
    menuItem.getAccessibleContext().setAccessibleDescription("Open a new terrain view");
    subMenuView.add(menuItem);

    menuItem = new JMenuItem("Pathset list");
    menuItem.setActionCommand(MENU_PATHSET_LIST+"");
    menuItem.addActionListener(this);
    menuItem.setMnemonic(KeyEvent.VK_P);
    // Alt-P belongs to Options, so the pathset list uses Alt-Shift-P.
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P,
                                                   ActionEvent.ALT_MASK | ActionEvent.SHIFT_MASK));
    menuItem.getAccessibleContext().setAccessibleDescription("Open a new pathset list");
    subMenuView.add(menuItem);

    menuView.add(subMenuView);

    // Update blocks
    menuItem = new JMenuItem("Refresh blocks");
    menuItem.setActionCommand(MENU_REFRESH_BLOCKS+"");
    menuItem.addActionListener(this);
    menuItem.setMnemonic(KeyEvent.VK_R);
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R,
                                                   ActionEvent.ALT_MASK));
    menuItem.getAccessibleContext().setAccessibleDescription("Redraw all city blocks");
    menuView.add(menuItem);

    menuView.addSeparator();

    menuBar.add(menuView);

    // Tools menu
    JMenu menuTools = new JMenu("Tools");
    menuTools.setMnemonic(KeyEvent.VK_T);

    // The tool items have no mnemonic or accelerator, so they are reached only through the menu.
    menuItem = new JMenuItem("Auto neighbours");
    menuItem.setActionCommand(MENU_TOOLS_AUTO_NEIGHBOUR+"");
    menuItem.addActionListener(this);
    menuItem.getAccessibleContext().setAccessibleDescription("Automatically sets up all neighbour references of all block perimeters");
    menuTools.add(menuItem);

    menuItem = new JMenuItem("Auto last attribute");
    menuItem.setActionCommand(MENU_TOOLS_AUTO_LASTATTR+"");
    menuItem.addActionListener(this);
    menuItem.getAccessibleContext().setAccessibleDescription("Automatically sets up the last attribute flag in all block attributes");
    menuTools.add(menuItem);

    menuItem = new JMenuItem("Auto block type");
    menuItem.setActionCommand(MENU_TOOLS_AUTO_BLOCKTYPE+"");
    menuItem.addActionListener(this);
    menuItem.getAccessibleContext().setAccessibleDescription("Automatically sets up all block types based on contained block attributes");
    menuTools.add(menuItem);

    menuItem = new JMenuItem("Auto block sort");
    menuItem.setActionCommand(MENU_TOOLS_AUTO_BLOCKSORT+"");
    menuItem.addActionListener(this);
    menuItem.getAccessibleContext().setAccessibleDescription("Automatically sorts all blocks according to block type");
    menuTools.add(menuItem);

    menuItem = new JMenuItem("Auto dimension");
    menuItem.setActionCommand(MENU_TOOLS_AUTO_DIMENSIONS+"");
    menuItem.addActionListener(this);
    menuItem.getAccessibleContext().setAccessibleDescription("Automatically sets the min and max vectors");
    menuTools.add(menuItem);

    menuItem = new JMenuItem("Random terrain");
    menuItem.setActionCommand(MENU_TOOLS_RANDOM_TERRAIN+"");
    menuItem.addActionListener(this);
    menuItem.getAccessibleContext().setAccessibleDescription("Generate a random city");
    menuTools.add(menuItem);

    menuBar.add(menuTools);

    // Help menu
    JMenu menuHelp = new JMenu("Help");
    menuHelp.setMnemonic(KeyEvent.VK_H);

    // List all block attributes
    menuItem = new JMenuItem("List block attributes...");
    menuItem.setActionCommand(MENU_LIST_ATTRIBUTES+"");
    menuItem.addActionListener(this);
    menuItem.getAccessibleContext().setAccessibleDescription("Shows a list of all known attributes");
    menuHelp.add(menuItem);

    menuItem = new JMenuItem("About...");
    menuItem.setActionCommand(MENU_ABOUT+"");
    menuItem.addActionListener(this);
    menuItem.setMnemonic(KeyEvent.VK_A);
    // Alt-A belongs to Append PSDL file, so About uses Alt-Shift-A.
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A,
                                                   ActionEvent.ALT_MASK | ActionEvent.SHIFT_MASK));
    menuItem.getAccessibleContext().setAccessibleDescription("Shows info about this program");
    menuHelp.add(menuItem);

    menuBar.add(menuHelp);

    setJMenuBar(menuBar);
  }

  /**
     * Perform an action as the result of a user decision.
     */
  public void actionPerformed(ActionEvent e) {
    // Every item built in addMenu sets a numeric command and every MENU_ constant has a case here;
    // a non-numeric command would throw NumberFormatException, and a number with no case is
    // ignored.
    switch (Integer.parseInt(e.getActionCommand())) {
        case MENU_OPEN:
          openFile();
          break;
        case MENU_SAVE:
          saveFile();
          break;
        case MENU_OPEN_INST:
          openINSTFile();
          break;
        case MENU_SAVE_INST:
          saveINSTFile();
          break;
        case MENU_IMPORT_VERTICES:
          importVertices();
          break;
        case MENU_EXPORT_PSDLML:
          exportPSDLML();
          break;
        case MENU_OPTIONS:
          showOptions();
          break;
        case MENU_EXIT:
          exit();
          break;
        case MENU_BLOCK_LIST:
          // Each new view is titled with its kind and one more than the number of views of that
          // kind already registered, so with two block lists open the next is Blocks.3. Every view
          // opens at the desktop origin, 200 by 400 pixels.
          BlockListView blockListView = new BlockListView("Blocks."+(Config.blockListViews.size()+1));
          blockListView.setList(Config.getBlockList());
          Config.addView(blockListView, new Rectangle(0, 0, 200, 400));
          break;
        case MENU_HEIGHT_LIST:
          HeightListView heightListView = new HeightListView("Heights."+(Config.heightListViews.size()+1));
          heightListView.setList(Config.getHeightList());
          Config.addView(heightListView, new Rectangle(0, 0, 200, 400));
          break;
        case MENU_VERTEX_LIST:
          VertexListView vertexListView = new VertexListView("Vertices."+(Config.vertexListViews.size()+1));
          vertexListView.setList(Config.getVertexList());
          Config.addView(vertexListView, new Rectangle(0, 0, 200, 400));
          break;
        case MENU_TEXTURE_LIST:
          TextureListView textureListView = new TextureListView("Textures."+(Config.textureListViews.size()+1));
          textureListView.setList(Config.getTextureList());
          Config.addView(textureListView, new Rectangle(0, 0, 200, 400));
          break;
        case MENU_ROAD_LIST:
          RoadListView roadListView = new RoadListView("Roads."+(Config.roadListViews.size()+1));
          roadListView.setList(Config.getRoadList());
          Config.addView(roadListView, new Rectangle(0, 0, 200, 400));
          break;
        case MENU_INST_LIST:
          INSTBlockListView instListView = new INSTBlockListView("INST."+(Config.instBlockListViews.size()+1));
          // The INST view is fed the block list, the same list saveINSTFile walks to collect each
          // block's INST entries.
          instListView.setList(Config.getBlockList());
          Config.addView(instListView, new Rectangle(0, 0, 200, 400));
          break;
        case MENU_PATHSET_LIST:
          PathsetListView pathsetListView = new PathsetListView("Pathsets."+(Config.pathsetListViews.size()+1));
          pathsetListView.setList(Config.getPathsetList());
          Config.addView(pathsetListView, new Rectangle(0, 0, 200, 400));
          break;
        case MENU_TERRAIN_VIEW:
          // The terrain view is given no list; it is only registered with Config.
          TerrainView terrainView = new TerrainView("Terrain."+(Config.terrainViews.size()+1));
          Config.addView(terrainView, new Rectangle(0, 0, 200, 400));
          break;
        case MENU_REFRESH_BLOCKS:
          // Rebuilds the terrain from the current Config lists on the event thread, passing null
          // where the loader threads pass their ProgressWindow.
          Config.setTerrainBlocks(Config.getVertexList(), Config.getHeightList(),
                                  Config.getTextureList(), Config.getBlockList(), null);

          break;
        case MENU_APPEND_PSDL:
          appendPSDL();
          break;
        case MENU_ABOUT:
          String message = "";
          message += "PSDL Viewer\n\n";
          message += "Experimental analyzer/editor for PSDL files.\n";
          message += "PSDL files define terrain, roads and simple\n";
          message += "buildings for a city in the Microsoft game \n";
          message += "Midtown Madness 2.\n\n";
          message += "PSDL Viewer was created by Jane Doe,\n";
          message += "a.k.a. jdoe. For more information about \n";
          message += "Midtown Madness, check out\n";
          message += "http://www.fansite.example/";
          // The icon is loaded as the classpath resource icons/about_icon.gif through the system
          // class loader, so the image must be packaged at that path.
          ClassLoader cl = ClassLoader.getSystemClassLoader();
          ImageIcon icon = new ImageIcon(cl.getResource("icons/about_icon.gif"));
          JOptionPane.showMessageDialog(this, message, "About PSDL Viewer",
                                        JOptionPane.INFORMATION_MESSAGE, icon);
          break;
        case MENU_NEW:
          newPSDL();
          break;
        case MENU_LIST_ATTRIBUTES:
          // The attribute names become read-only text in a scroll pane fixed at 256 by 200, so a
          // long list scrolls inside the dialog.
          JTextArea attrList = new JTextArea(BlockAttribute.getAttributeNames());
          attrList.setEditable(false);
          JScrollPane sp = new JScrollPane(attrList);
          sp.setPreferredSize(new Dimension(256,200));
          JOptionPane.showMessageDialog(this, sp, "Known block attributes",
                                        JOptionPane.INFORMATION_MESSAGE);
          break;
        case MENU_TOOLS_AUTO_NEIGHBOUR:
          autoNeighbour();
          break;
        case MENU_TOOLS_AUTO_LASTATTR:
          autoLastAttr();
          break;
        case MENU_TOOLS_AUTO_BLOCKTYPE:
          autoBlockType();
          break;
        case MENU_TOOLS_AUTO_BLOCKSORT:
          autoBlockSort();
          break;
        case MENU_TOOLS_AUTO_DIMENSIONS:
          autoDimension();
          break;
        case MENU_TOOLS_RANDOM_TERRAIN:
          randomCity();
          break;
    }
  }
  /**
     * Respond to item state changed event.
     */
  public void itemStateChanged(ItemEvent e) {
    // Only writes the event to standard error.
    System.err.println("MainWindow.itemStateChanged: " + e);
  }

  public void windowActivated(WindowEvent e) {
  }
  public void windowClosed(WindowEvent e) {
  }
  public void windowClosing(WindowEvent e) {
    // Closing the frame ends the process at once through exit, with no prompt to save.
    exit();
  }
  public void windowDeactivated(WindowEvent e) {
  }
  public void windowDeiconified(WindowEvent e) {
  }
  public void windowIconified(WindowEvent e) {
  }
  public void windowOpened(WindowEvent e) {
  }

  /**
   * Replaces every Config list with the empty ones of a fresh PSDLFile, zeroes unknown3, rebuilds
   * the terrain from those lists and clears its markers. This is the same sequence the open
   * threads follow, using a blank file instead of a loaded one and no progress window.
   */
  public void newPSDL() {
    PSDLFile psdlFile = new PSDLFile();
    Config.setBlockList(psdlFile.getBlocks());
    Config.setVertexList(psdlFile.getVertices());
    Config.setTextureList(psdlFile.getTextures());
    Config.setHeightList(psdlFile.getHeights());
    Config.setDimensions(psdlFile.getDimensions());
    Config.setRoadList(psdlFile.getRoads());
    Config.unknown3 = 0;
    Config.setTerrainBlocks(psdlFile.getVertices(), psdlFile.getHeights(),
                            psdlFile.getTextures(), psdlFile.getBlocks(), null);
    Config.getTerrain().clearMarkers();
  }

  /**
     * Load a PSDL file.
     */
  protected void openFile() {
    openFileChooser.setTitle("Open PSDL file");
    // The dialog starts in the directory of the last confirmed open, and only a confirmed choice
    // updates Config.openPath.
    openFileChooser.setDirectory(Config.openPath);

    // Show the file chooser.
    openFileChooser.show();
    String filename = openFileChooser.getFile();
    // getFile returns null when the dialog is cancelled, leaving Config.openPath unchanged.
    if (filename == null) return;
    Config.openPath = openFileChooser.getDirectory();
    // The full path is the plain concatenation of the chosen directory and file name.
    openFile(Config.openPath + filename);
  }
  /**
     * Load PSDL file.
     */
  protected void openFile(String file) {
    openFile(new File(file));
  }
  /**
     * Load PSDL file.
     */
  protected void openFile(File file) {
    // Only checks that the file exists and starts a loader thread, so this returns before the
    // model changes; load errors are reported by the thread itself.
    try {
      // Open the PSDL file.
      if (!file.exists()) throw new FileNotFoundException(file.getAbsolutePath());
      // A name ending in .xml selects the PSDL-ML reader, which first asks for a welding range
      // prefilled with 0.1; any other name is read as PSDL.
      if (file.getName().endsWith(".xml")) {
        String dist = "0.1";
        dist = (String)JOptionPane.showInputDialog(this, "Welding range (metres)",
                                                   "Import psdl-ml", JOptionPane.QUESTION_MESSAGE, null, null, dist);
        // The typed range is parsed as a float, so "0.25" becomes 0.25f, while non-numeric text
        // throws NumberFormatException and ends in the generic handler below.
        OpenPSDLMLThread thread = new OpenPSDLMLThread(this, file.getAbsolutePath(),
                                                       Float.parseFloat(dist), this);
        thread.start();
      } else {
        // The thread uses its last argument as owner of its progress window and error dialog.
        OpenPSDLThread thread = new OpenPSDLThread(this, file.getAbsolutePath(), this);
        thread.start();
      }
    } catch (FileNotFoundException e) {
      JOptionPane.showMessageDialog(this,
        "File not found. (" + e.getMessage() + ")");
    } catch (Exception e) {
      // Any other failure, such as an unparsable welding range, is shown with an OpenPSDL prefix.
      JOptionPane.showMessageDialog(this, "OpenPSDL: " + e.getMessage());
    }
  }
  /**
     * Save a PSDL file.
     */
  protected void saveFile() {
    saveFileChooser.setTitle("Save PSDL file");
    // Config.savePath is shared with Save INST and Export PSDL-ML, so all three start where the
    // last confirmed save went.
    saveFileChooser.setDirectory(Config.savePath);

    // Show the file chooser.
    saveFileChooser.show();
    String filename = saveFileChooser.getFile();
    if (filename == null) return;
    Config.savePath = saveFileChooser.getDirectory();

    // Save the PSDL file.
    SavePSDLThread thread = new SavePSDLThread(this, Config.savePath + filename, this);
    thread.start();
  }
  /**
     * Load an INST file.
     */
  protected void openINSTFile() {
    try {
      openFileChooser.setTitle("Open INST file");
      openFileChooser.setDirectory(Config.openPath);

      // Show the file chooser.
      openFileChooser.show();
      String filename = openFileChooser.getFile();
      if (filename == null) return;
      Config.openPath = openFileChooser.getDirectory();

      // Open the INST file.
      File file = new File(Config.openPath + filename);
      // Existence is checked here, before any thread starts, so a missing file is reported on the
      // event thread.
      if (!file.exists()) throw new FileNotFoundException(file.getAbsolutePath());
      OpenINSTThread thread = new OpenINSTThread(this, file.getAbsolutePath(), this);
      thread.start();
    } catch (FileNotFoundException e) {
      JOptionPane.showMessageDialog(this,
        "File not found. (" + e.getMessage() + ")");
    } catch (Exception e) {
      JOptionPane.showMessageDialog(this, "OpenINST: " + e);
    }
  }
  /**
     * Save an INST file.
     */
  protected void saveINSTFile() {
    try {
      saveFileChooser.setTitle("Save INST file");
      saveFileChooser.setDirectory(Config.savePath);

      // Show the file chooser.
      saveFileChooser.show();
      String filename = saveFileChooser.getFile();
      if (filename == null) return;
      Config.savePath = saveFileChooser.getDirectory();

      // Gathers each block's INST entries in block-list order and writes them in one call on the
      // current thread. Only IOException is caught here, so any other exception goes back to the
      // caller.
      INSTFile file = new INSTFile();
      BlockList blockList = Config.getBlockList();
      for (int i = 0; i < blockList.size(); i++) {
        Block block = blockList.blockAt(i);
        file.addComponents(block.getINSTList());
      }
      file.write(Config.savePath + filename);
      // The confirmation shows the full path that was written.
      JOptionPane.showMessageDialog(this, "Wrote file \"" +
                                    Config.savePath +
                                    filename + "\"");
    } catch (IOException e) {
      JOptionPane.showMessageDialog(this, "saveINSTFile: " + e);
    }
  }
  /**
     * Import vertices from text file.
     */
  protected void importVertices() {
    try {
      // Show the file chooser.
      openFileChooser.show();
      String filename = openFileChooser.getFile();
      if (filename == null) return;
      Config.openPath = openFileChooser.getDirectory();

      // Open the text file.
      File file = new File(Config.openPath + filename);
      if (!file.exists()) throw new FileNotFoundException(file.getAbsolutePath());
      // Vertices are appended to the live Config vertex list, so existing vertices keep their
      // indices and the imported ones follow them.
      VertexList vertexList = Config.getVertexList();
      // try-with-resources closes the reader even when a line fails to parse.
      try (BufferedReader in = new BufferedReader(new FileReader(file))) {
        boolean quit = false;
        while (!quit) {
          // readLine returns null at end of file, which is the only normal way out of the loop.
          String line = in.readLine();
          if (line != null) {
            // Each line must hold at least three comma-separated numbers and extra fields are
            // ignored, so "1.5,0,-2" adds (1.5, 0, -2). StringTokenizer skips empty fields, so
            // "1,,2,3" also yields 1, 2, 3. A blank or short line throws NoSuchElementException
            // and stops the import, with the vertices of earlier lines already added.
            StringTokenizer st = new StringTokenizer(line, ",");
            float x = Float.parseFloat(st.nextToken());
            float y = Float.parseFloat(st.nextToken());
            float z = Float.parseFloat(st.nextToken());
            vertexList.add(new Vertex3D(x, y, z));
          } else {
            quit = true;
          }
        }
      }
      Config.setVertexList(vertexList);
    } catch (FileNotFoundException e) {
      JOptionPane.showMessageDialog(this,
        "File not found. (" + e.getMessage() + ")");
    } catch (IOException e) {
      JOptionPane.showMessageDialog(this, "importVertices: " + e);
    } catch (Exception e) {
      // Parse failures such as NumberFormatException and NoSuchElementException land in this
      // handler.
      JOptionPane.showMessageDialog(this, "importVertices: " + e);
    }
  }
  /**
     * Append an entire PSDL file to the current one.
     */
  protected void appendPSDL() {
    try {
      openFileChooser.setDirectory(Config.openPath);

      // Show the file chooser.
      openFileChooser.show();
      String filename = openFileChooser.getFile();
      if (filename == null) return;
      Config.openPath = openFileChooser.getDirectory();
      File file = new File(Config.openPath + filename);
      if (!file.exists()) throw new FileNotFoundException(file.getAbsolutePath());
      // Seeds a PSDLFile with the current Config lists so append reads the chosen file on top of
      // them, then writes every list back and rebuilds the terrain, all on the calling thread.
      // unknown3 keeps its previous value.
      PSDLFile psdlFile = new PSDLFile();
      psdlFile.setBlocks(Config.getBlockList());
      psdlFile.setVertices(Config.getVertexList());
      psdlFile.setTextures(Config.getTextureList());
      psdlFile.setHeights(Config.getHeightList());
      psdlFile.setDimensions(Config.getDimensions());
      psdlFile.setRoads(Config.getRoadList());
      // Config.texturePath is passed along so the appended file is read with the same texture path
      // the loader threads use.
      psdlFile.append(file.getAbsolutePath(), Config.texturePath);
      Config.setBlockList(psdlFile.getBlocks());
      Config.setVertexList(psdlFile.getVertices());
      Config.setHeightList(psdlFile.getHeights());
      Config.setTextureList(psdlFile.getTextures());
      Config.setDimensions(psdlFile.getDimensions());
      Config.setRoadList(psdlFile.getRoads());
      Config.setTerrainBlocks(psdlFile.getVertices(), psdlFile.getHeights(),
                              psdlFile.getTextures(), psdlFile.getBlocks(), monitor);
    } catch (FileNotFoundException e) {
      JOptionPane.showMessageDialog(this,
        "File not found. (" + e.getMessage() + ")");
    } catch (Exception e) {
      JOptionPane.showMessageDialog(this, "appendPSDL: " + e);
    }
  }
  /**
     * Export a PSDL-ML file.
     */
  protected void exportPSDLML() {
    try {
      saveFileChooser.setDirectory(Config.savePath);

      // Show the file chooser.
      saveFileChooser.show();
      String filename = saveFileChooser.getFile();
      if (filename == null) return;
      Config.savePath = saveFileChooser.getDirectory();

      // Wraps the current Config lists in a PSDLFile for the PSDL-ML writer. Unlike SavePSDLThread
      // it sets no unknown3, and it writes on the calling thread.
      PSDLFile psdlFile = new PSDLFile();
      psdlFile.setBlocks(Config.getBlockList());
      psdlFile.setVertices(Config.getVertexList());
      psdlFile.setTextures(Config.getTextureList());
      psdlFile.setHeights(Config.getHeightList());
      psdlFile.setDimensions(Config.getDimensions());
      psdlFile.setRoads(Config.getRoadList());
      PSDLML psdlml = new PSDLML(psdlFile);
      psdlml.write(Config.savePath + filename);
    } catch (IOException e) {
      // Only IOException is caught, so other exceptions from the writer go back to the caller.
      JOptionPane.showMessageDialog(this, "exportPSDLML: " + e);
    }
  }
  /**
     * Show options dialog.
     */
  protected void showOptions() {
    OptionDialog optionDialog = new OptionDialog(this);
    // The dialog is created fresh on every call, with this window as its owner.
    optionDialog.show();
  }
  /**
     * Exit PSDL Viewer.
     */
  protected void exit() {
    // Ends the JVM with status 0, which also stops any running loader or tool thread.
    System.exit(0);
  }
  protected void autoNeighbour() {
    // Each tool task opens its progress window in its constructor, on the calling thread, and does
    // its work in run on the new thread.
    new AutoNeighbourTask(this, this).start();
  }
  protected void autoLastAttr() {
    new AutoLastAttrTask(this, this).start();
  }
  protected void autoBlockType() {
    new AutoBlockTypeTask(this, this).start();
  }
  protected void autoBlockSort() {
    new AutoBlockSortTask(this, this).start();
  }
  protected void autoDimension() {
    // Recomputes the bounding box in place on the Config Dimensions object, so no setter call is
    // needed. Starting min at Float.MAX_VALUE and max at -Float.MAX_VALUE lets the first vertex
    // set both. For example, (1,2,3) and (-4,5,0) give min (-4,2,0) and max (1,5,3). An empty
    // vertex list leaves min at MAX_VALUE and max at -MAX_VALUE.
    Dimensions dimensions = Config.getDimensions();
    dimensions.min.x = dimensions.min.y = dimensions.min.z = Float.MAX_VALUE;
    dimensions.max.x = dimensions.max.y = dimensions.max.z = -Float.MAX_VALUE;
    VertexList vertexList = Config.getVertexList();
    for (int i = 0; i < vertexList.size(); i++) {
      Vertex3D v = vertexList.vertexAt(i);
      if (v.x < dimensions.min.x)
        dimensions.min.x = v.x;
      if (v.y < dimensions.min.y)
        dimensions.min.y = v.y;
      if (v.z < dimensions.min.z)
        dimensions.min.z = v.z;
      if (v.x > dimensions.max.x)
        dimensions.max.x = v.x;
      if (v.y > dimensions.max.y)
        dimensions.max.y = v.y;
      if (v.z > dimensions.max.z)
        dimensions.max.z = v.z;
    }
  }
  protected void randomCity() {
    new RandomCityGenerator(this);
  }
  protected void exportVRML() {
  }
  public void moveFile(File fromFile, File toFile) {
    // Copies with a single buffer sized by available() and one read, then deletes the source.
    // FileOutputStream replaces whatever toFile held, and a failure before the delete leaves the
    // source file in place.
    try {
      try (FileInputStream fin = new FileInputStream(fromFile);
           FileOutputStream fout = new FileOutputStream(toFile)) {
        byte[] buffer = new byte[fin.available()];
        fin.read(buffer);
        fout.write(buffer);
      }
      fromFile.delete();
    } catch (FileNotFoundException e) {
      JOptionPane.showMessageDialog(this, "MainWindow.moveFile: File not found. (" +
                                    e.getMessage() + ")");
    } catch (Exception e) {
      JOptionPane.showMessageDialog(this, "MainWindow.moveFile: " +
                                    e.getMessage());
    }
  }

  /**
   * Links block perimeters by shared vertex indices: each perimeter entry gets the position of a
   * block whose perimeter also uses its vertex, and extra entries are inserted when several blocks
   * share it.
   */
  protected static class AutoNeighbourTask extends Thread {
    ProgressWindow monitor;
    MainWindow mainWindow;
    public AutoNeighbourTask(MainWindow mainWindow, MainWindow parentFrame) {
      // The parentFrame argument becomes owner of the progress window, which opens here on the
      // caller's thread.
      this.mainWindow = parentFrame;
      monitor = new ProgressWindow(this.mainWindow, "Computing perimeters");
      monitor.open();
    }
    public void run() {
      BlockList blockList = Config.getBlockList();
      monitor.setMinimum(0);
      // Progress runs from 0 to the block count and advances once per outer block.
      monitor.setMaximum(blockList.size());
      for (int i = 0; i < blockList.size(); i++) {
        monitor.setNote("Block " + i);
        monitor.setProgress(i);
        // Perimeter lists are changed in place, with entries removed and inserted while being
        // walked, so p is adjusted by hand below.
        PerimeterList perimeterList = blockList.blockAt(i).getPerimeter();
        int lastIndex = -1;
        // Example: block 0 with perimeter indices [5,5,7], where blocks 1 and 2 also contain 7.
        // The second 5 is removed; 7 gets neighbour 1, and an entry (7, block 2) is inserted
        // before it, giving [5, (7,2), (7,1)].
        for (int p = 0; p < perimeterList.size(); p++) {
          // Reset for each entry, so the first matching block fills the entry itself and any later
          // match adds a new entry.
          boolean first = true;
          PerimeterVertex perimeterVertex = perimeterList.perimeterAt(p);
          // Only the first of a run of equal indices is processed; later ones in the run are
          // dropped in the else branch.
          if (perimeterVertex.getIndex() != lastIndex) {
            lastIndex = perimeterVertex.getIndex();
            for (int k = 0; k < blockList.size(); k++) {
              if (i != k) {
                PerimeterList perimeterList2 = blockList.blockAt(k).getPerimeter();
                // lastIndex2 skips consecutive repeats in block k, so a run of the same index
                // there counts once, though separate occurrences in k each count.
                int lastIndex2 = -1;
                for (int p2 = 0; p2 < perimeterList2.size(); p2++) {
                  PerimeterVertex perimeterVertex2 = perimeterList2.perimeterAt(p2);
                  if (perimeterVertex2.getIndex() != lastIndex2) {
                    lastIndex2 = perimeterVertex2.getIndex();
                    if (perimeterVertex2.getIndex() == lastIndex) {
                      // setConnectingBlock is called only on a match, so an entry whose vertex no
                      // other block uses keeps the neighbour value it already had.
                      if (first == true) {
                        // The block position is stored as a char, an unsigned 16-bit value, so
                        // positions above 65535 would wrap.
                        perimeterVertex.setConnectingBlock((char)k);
                        first = false;
                      } else {
                        // Inserting at p pushes the current entry to p+1, and the post-increment
                        // moves p with it, so perimeterVertex stays at p and the inserted entries
                        // sit before it and are not revisited.
                        perimeterList.add(p++, new PerimeterVertex((char)lastIndex, (char)k));
                      }
                    }
                  }
                }
              }
            }
          } else {
            // Removing shifts the next entry down to p, and the decrement makes the loop's p++
            // land on it again.
            perimeterList.remove(p--);
          }
        }
      }
      monitor.close();
    }
  }

  protected static class AutoLastAttrTask extends Thread {
    ProgressWindow monitor;
    MainWindow mainWindow;
    public AutoLastAttrTask(MainWindow mainWindow, MainWindow parentFrame) {
      this.mainWindow = parentFrame;
      monitor = new ProgressWindow(this.mainWindow, "Computing last attribute flags");
      monitor.open();
    }
    public void run() {
      BlockList blockList = Config.getBlockList();
      monitor.setMinimum(0);
      monitor.setMaximum(blockList.size());
      for (int i = 0; i < blockList.size(); i++) {
        monitor.setNote("Block " + i);
        monitor.setProgress(i);
        Block block = blockList.blockAt(i);
        BlockAttributeList attributeList = block.getAttributes();
        // Only the last attribute of each block is flagged, so three attributes get false, false,
        // true; a block with no attributes is not touched.
        for (int a = 0; a < attributeList.size(); a++) {
          BlockAttribute attribute = attributeList.attributeAt(a);
          attribute.setLast(a == attributeList.size() - 1);
        }
      }
      monitor.close();
    }
  }

  protected static class AutoBlockTypeTask extends Thread {
    ProgressWindow monitor;
    MainWindow mainWindow;
    public AutoBlockTypeTask(MainWindow mainWindow, MainWindow parentFrame) {
      this.mainWindow = parentFrame;
      monitor = new ProgressWindow(this.mainWindow, "Computing block types");
      monitor.open();
    }
    public void run() {
      BlockList blockList = Config.getBlockList();
      monitor.setMinimum(0);
      monitor.setMaximum(blockList.size());
      for (int i = 0; i < blockList.size(); i++) {
        monitor.setNote("Block " + i);
        monitor.setProgress(i);
        Block block = blockList.blockAt(i);
        // Both flags start false for each block and are written back unconditionally, so earlier
        // settings are overwritten; a block can end with both flags set or with neither.
        boolean road = false;
        boolean crossing = false;
        BlockAttributeList attributeList = block.getAttributes();
        for (int a = 0; a < attributeList.size(); a++) {
          BlockAttribute attribute = attributeList.attributeAt(a);
          // Any attribute ID in the first group sets the road flag and any in the second sets the
          // crossing flag; other IDs change neither.
          switch (attribute.getID()) {
              case 0x00:
              case 0x02:
              case 0x03:
              case 0x04:
              case 0x05:
              case 0x06:
              case 0x07:
              case 0x10:
              case 0x12:
              case 0x13:
              case 0x14:
              case 0x15:
              case 0x16:
              case 0x17:
              case 0x40:
              case 0x42:
              case 0x43:
              case 0x44:
              case 0x45:
              case 0x46:
              case 0x47:
                road = true;
                break;
              case 0x08:
              case 0x0a:
              case 0x0b:
              case 0x0c:
              case 0x0d:
              case 0x0e:
              case 0x0f:
                crossing = true;
                break;
          }
        }
        block.setType(Block.TYPE_ROAD, road);
        block.setType(Block.TYPE_CROSSING, crossing);
      }
      monitor.close();
    }
  }
  protected static class AutoBlockSortTask extends Thread {
    ProgressWindow monitor;
    MainWindow mainWindow;
    public AutoBlockSortTask(MainWindow mainWindow, MainWindow parentFrame) {
      this.mainWindow = parentFrame;
      monitor = new ProgressWindow(this.mainWindow, "Sorting blocks");
      monitor.open();
    }
    public void run() {
      // The counters are group ends. [0, firstRoadBlock) holds type 4, the blocks up to
      // firstCrossingBlock are type 8, and those up to firstOtherBlock are type 16. Example:
      // [other, type 8, type 4] becomes [type 8, other, type 4] with ends 0, 1, 1, and then
      // [type 4, type 8, other] with ends 1, 2, 2.
      int firstRoadBlock = 0;
      int firstCrossingBlock = 0;
      int firstOtherBlock = 0;
      BlockList blockList = Config.getBlockList();
      monitor.setMinimum(0);
      monitor.setMaximum(blockList.size());
      // Because a block only ever moves to an earlier position, the block after i is not shifted,
      // so the scan visits each block once.
      for (int i = 0; i < blockList.size(); i++) {
        monitor.setNote("Block " + i);
        monitor.setProgress(i);
        Block block = blockList.blockAt(i);
        // Crossing is tested before road and plain, so a block flagged as crossing joins the
        // crossing group whatever its other flags. Blocks with none of the three flags are not
        // moved and end up after firstOtherBlock.
        if (block.isType(Block.TYPE_CROSSING)) {
          if (i != firstOtherBlock) {
            // Neighbour numbers written by AutoNeighbourTask are list positions, so moving blocks
            // here leaves them describing the order at the time that task ran.
            blockList.move(i, firstOtherBlock);
          }
          firstOtherBlock++;
        } else if (block.isType(Block.TYPE_ROAD)) {
          if (i != firstCrossingBlock) {
            blockList.move(i, firstCrossingBlock);
          }
          // A new road block lies inside the crossing and other ranges, so the ends of both later
          // groups move up by one.
          firstCrossingBlock++;
          firstOtherBlock++;
        }
        else if (block.isType(Block.TYPE_PLAIN)) {
          if (i != firstRoadBlock) {
            blockList.move(i, firstRoadBlock);
          }
          // A new plain block shifts every later group, so all three ends move up.
          firstRoadBlock++;
          firstCrossingBlock++;
          firstOtherBlock++;
        }
      }
      monitor.close();
    }
  }
  protected static class OpenPSDLThread extends Thread {
    String filename;
    ProgressWindow monitor;
    MainWindow mainWindow;
    public OpenPSDLThread(MainWindow mainWindow, String filename,
                          MainWindow parentFrame) {
      this.filename = filename;
      this.mainWindow = parentFrame;
    }
    /**
     * Opens its progress window on this thread, then reads the file and replaces every Config list
     * before rebuilding the terrain, which needs the new lists. The monitor is closed after the
     * try whether loading succeeded or failed.
     */
    public void run() {
      try {
        monitor = new ProgressWindow(mainWindow, "Opening PSDL file");
        monitor.open();
        // Config.texturePath goes to the reader along with the monitor, which the reader may
        // update while parsing.
        PSDLFile psdlFile = new PSDLFile(filename, Config.texturePath, monitor);
        Config.setBlockList(psdlFile.getBlocks());
        Config.setVertexList(psdlFile.getVertices());
        Config.setHeightList(psdlFile.getHeights());
        Config.setTextureList(psdlFile.getTextures());
        Config.setDimensions(psdlFile.getDimensions());
        Config.setRoadList(psdlFile.getRoads());
        // unknown3 is kept in Config so SavePSDLThread can write it back.
        Config.unknown3 = psdlFile.getUnknown3();
        Config.setTerrainBlocks(psdlFile.getVertices(), psdlFile.getHeights(),
                                psdlFile.getTextures(), psdlFile.getBlocks(), monitor);
        // Markers are cleared after the rebuild so none remain from the previous file.
        Config.getTerrain().clearMarkers();
      } catch (Exception e) {
        JOptionPane.showMessageDialog(mainWindow, "openPSDL: " + e);
      }
      monitor.close();
    }
  }
  protected static class OpenPSDLMLThread extends Thread {
    String filename;
    ProgressWindow monitor;
    MainWindow mainWindow;
    /**
     * Welding range in metres chosen in openFile, passed unchanged to the PSDL-ML reader.
     */
    float weldRange;
    public OpenPSDLMLThread(MainWindow mainWindow, String filename,
                            float weldRange, MainWindow parentFrame) {
      this.filename = filename;
      this.weldRange = weldRange;
      this.mainWindow = parentFrame;
    }
    public void run() {
      try {
        monitor = new ProgressWindow(mainWindow, "Opening PSDL-ML file");
        monitor.open();
        PSDLML psdlml = new PSDLML(filename, Config.texturePath, weldRange, monitor);
        // The PSDL-ML reader produces a PSDLFile, which is then applied to Config in the same
        // order as OpenPSDLThread does.
        PSDLFile psdlFile = psdlml.getPSDLFile();
        Config.setBlockList(psdlFile.getBlocks());
        Config.setVertexList(psdlFile.getVertices());
        Config.setHeightList(psdlFile.getHeights());
        Config.setTextureList(psdlFile.getTextures());
        Config.setDimensions(psdlFile.getDimensions());
        Config.setRoadList(psdlFile.getRoads());
        Config.unknown3 = psdlFile.getUnknown3();
        Config.setTerrainBlocks(psdlFile.getVertices(), psdlFile.getHeights(),
                                psdlFile.getTextures(), psdlFile.getBlocks(), monitor);
        Config.getTerrain().clearMarkers();
      } catch (Exception e) {
        JOptionPane.showMessageDialog(mainWindow, "openPSDLML: " + e);
      }
      monitor.close();
    }
  }
  protected static class SavePSDLThread extends Thread {
    String filename;
    ProgressWindow monitor;
    MainWindow mainWindow;
    /**
     * Owner whose moveFile does the final rename; mainWindow, taken from the last argument, only
     * owns the dialogs.
     */
    private final MainWindow owner;
    public SavePSDLThread(MainWindow mainWindow, String filename,
                          MainWindow parentFrame) {
      this.owner = mainWindow;
      this.filename = filename;
      this.mainWindow = parentFrame;
    }
    public void run() {
      try {
        monitor = new ProgressWindow(mainWindow, "Saving PSDL file");
        monitor.open();
        // Writing to the target name plus "#" (city.psdl becomes city.psdl#) means a write that
        // throws leaves the existing target untouched, since moveFile is reached only after a
        // complete write.
        File tempFile = new File(filename + "#");
        PSDLFile psdlFile = new PSDLFile();
        psdlFile.setBlocks(Config.getBlockList());
        psdlFile.setVertices(Config.getVertexList());
        psdlFile.setTextures(Config.getTextureList());
        psdlFile.setHeights(Config.getHeightList());
        psdlFile.setDimensions(Config.getDimensions());
        psdlFile.setRoads(Config.getRoadList());
        // Carries the unknown3 value read by the last open, or 0 after New.
        psdlFile.setUnknown3(Config.unknown3);
        psdlFile.write(tempFile, monitor);
        // Copies the finished temporary file over the target and deletes the temporary one.
        owner.moveFile(tempFile, new File(filename));
      } catch (Exception e) {
        JOptionPane.showMessageDialog(mainWindow, "savePSDL: " + e);
      }
      monitor.close();
    }
  }
  protected static class OpenINSTThread extends Thread {
    String filename;
    ProgressWindow monitor;
    MainWindow mainWindow;
    public OpenINSTThread(MainWindow mainWindow, String filename,
                          MainWindow parentFrame) {
      this.filename = filename;
      this.mainWindow = parentFrame;
    }
    public void run() {
      try {
        monitor = new ProgressWindow(mainWindow, "Opening INST file");
        monitor.open();
        // The INSTFile object is not kept; it is handed the live block list and the monitor, so
        // its effect reaches the rest of the program only through those.
        new INSTFile(filename, Config.getBlockList(), null, monitor);
        // Refreshes every registered INST list view with the block list.
        Config.showList(Config.instBlockListViews, Config.getBlockList());
        // Renders INST data on the terrain from the current lists, reusing the monitor.
        Config.getTerrain().renderINST(Config.getVertexList(), Config.getHeightList(), Config.getTextureList(),
                                       Config.getBlockList(), monitor);
      } catch (Exception e) {
        JOptionPane.showMessageDialog(mainWindow, "openINST: " + e);
      }
      monitor.close();
    }
  }
}
