/*
 * Asks for terrain parameters in a modal dialog and, on OK, generates a random terrain on its own
 * thread, then passes it to the shared terrain for rendering. The constructor writes the accepted
 * values into static fields and calls start. run then steps through a small state machine. INIT
 * builds a flat square grid of vertices, a texture list and one block per 3x3 cell, and stores
 * each in Config; SEED changes nothing; DIAMONDSQUARE raises the grid heights and renders; EXIT
 * closes the progress window. Vertex offsets come from coord2offset, which must match the order in
 * which INIT adds vertices.
 */
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class RandomCityGenerator extends Thread {
	/**
	 * Created at the start of run and closed in the EXIT state; INIT reports progress to it once
	 * per vertex.
	 */
	ProgressWindow monitor;
	MainWindow mainWindow;
	
	/**
	 * Static, like the other parameters, so each new dialog opens with the last accepted values.
	 * The grid spans -sideLength/2 to +sideLength/2 on both x and z.
	 */
	protected static float sideLength = 500.0f;
	/**
	 * Must be 2^n+1. The default 9 gives three refinement passes with halfDiff 4, 2 and 1. Vertex
	 * offsets are stored as char and 65535 marks "no neighbour", so size*size-1 must stay below
	 * 65535, which makes 129 the largest valid size; a larger size entered is cut to 129.
	 */
	protected static int size = 9;
	/**
	 * Sets the per-pass shrink factor 2^-smoothness: 0 keeps the random range the same on every
	 * pass, and 1 halves it each pass.
	 */
	protected static float smoothness = 0.001f;
	/**
	 * The random range on the first pass is heightScale * 2^-smoothness, and offsets fall within
	 * half of it on either side of the average.
	 */
	protected static float heightScale = 10.0f;
	
	/**
	 * Indexed as vertices[x][z]; the vertex at [i][j] sits at list offset j*size+i.
	 */
	protected Vertex3D [] [] vertices;
   
	// constants for state machine
	protected static final int INIT =  						0;
	/**
	 * SEED sets no heights, so the four grid corners keep the y of 0 from INIT and anchor every
	 * diamond-square pass.
	 */
	protected static final int SEED =  						1;
	protected static final int DIAMONDSQUARE = 		2;
	protected static final int EXIT =  						10000;
	
	/**
	 * Runs on the caller's thread and blocks in the modal dialog; generation happens in run only
	 * after OK calls start.
	 */
	public RandomCityGenerator (MainWindow mainWindow) {
		this.mainWindow = mainWindow;
		
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();
		JPanel mainpanel = new JPanel();
		
		mainpanel.setLayout(layout);
		
		FloatField sideLengthField = new FloatField();
		IntField sizeField = new IntField();
		FloatField smoothnessField = new FloatField();
		FloatField heightScaleField = new FloatField();
		
		sideLengthField.setValue(sideLength);
		sizeField.setValue(size);
		smoothnessField.setValue(smoothness);
		heightScaleField.setValue(heightScale);
		
		// Each row pairs a label, with gridwidth RELATIVE and weightx 0, with a field that takes
		// REMAINDER and weightx 1, so the field ends the row and takes any extra width.
		constraints.fill = GridBagConstraints.NONE;
		constraints.gridwidth = GridBagConstraints.RELATIVE;
		constraints.gridheight = 1;
		constraints.weightx = 0;
		constraints.weighty = 0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		mainpanel.add(new JLabel("Side length (m): "), constraints);
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.gridheight = 1;
		constraints.weightx = 1;
		constraints.weighty = 0;
		mainpanel.add(sideLengthField, constraints);

		constraints.fill = GridBagConstraints.NONE;
		constraints.gridwidth = GridBagConstraints.RELATIVE;
		constraints.gridheight = 1;
		constraints.weightx = 0;
		constraints.weighty = 0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		mainpanel.add(new JLabel("Size ((2^n)+1): "), constraints);
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.gridheight = 1;
		constraints.weightx = 1;
		constraints.weighty = 0;
		mainpanel.add(sizeField, constraints);

		constraints.fill = GridBagConstraints.NONE;
		constraints.gridwidth = GridBagConstraints.RELATIVE;
		constraints.gridheight = 1;
		constraints.weightx = 0;
		constraints.weighty = 0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		mainpanel.add(new JLabel("Smoothness (0.0-1.0): "), constraints);
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.gridheight = 1;
		constraints.weightx = 1;
		constraints.weighty = 0;
		mainpanel.add(smoothnessField, constraints);

		constraints.fill = GridBagConstraints.NONE;
		constraints.gridwidth = GridBagConstraints.RELATIVE;
		constraints.gridheight = 1;
		constraints.weightx = 0;
		constraints.weighty = 0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		mainpanel.add(new JLabel("Height scale: "), constraints);
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.gridheight = 1;
		constraints.weightx = 1;
		constraints.weighty = 0;
		mainpanel.add(heightScaleField, constraints);

		// A plain message shows no icon. Cancelling or closing leaves the static values unchanged
		// and starts no thread.
		if (JOptionPane.showConfirmDialog(mainWindow, mainpanel, "Random city - Terrain parameters", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
		  sideLength = sideLengthField.getValue();
			// Only the upper bound is applied here; the 2^n+1 shape is left to the value entered.
			size = Math.min(sizeField.getValue(), 129);
			smoothness = smoothnessField.getValue();
			heightScale = heightScaleField.getValue();
			
			// Runs run on a new thread, so generation does not block the dialog's caller.
			start ();
		}
	}
	
	/**
	 * Each case sets the next state and breaks, and the loop dispatches again, so the states run
	 * once each in the order INIT, SEED, DIAMONDSQUARE, EXIT.
	 */
	public void run () {
		monitor = new ProgressWindow (mainWindow, "Generating random city");
		monitor.open();
		
		int state = INIT;

		while (true) {
			switch (state) {
				case INIT:
					vertices = new Vertex3D [size] [size];
					
					float start = -(sideLength / 2.0f);
					// With the defaults 500 and 9, the grid starts at -250 and steps 62.5, so the
					// last vertex lands on +250 on both axes.
					float increment = sideLength / (size - 1);
					float currentZ = start;
					float currentX;
					
					// ****** create vertices ********* //
					VertexList vlist = new VertexList ();
					
					// j is the outer loop, so vertices enter the list row by row along x; list
					// index j*size+i equals coord2offset(i, j, size), which the blocks and the
					// ground vertex list rely on.
					for (int j = 0; j < size; j++) {
						currentX = start;
						for (int i = 0; i < size; i++) {
							vertices [i] [j] = new Vertex3D (currentX, 0.0f, currentZ);
							vlist.add(vertices [i] [j]);
							currentX += increment;
							// Reports the linear index of the vertex just made, which runs from 0
							// to size*size-1.
							monitor.setProgress (((j * size) + i));
						}
						currentZ += increment;
					}
					
					Config.setVertexList (vlist);
					
					// ** create texturelist ** //
					TextureList textures = new TextureList ();
					
					// Indices 0, 1 and 2 follow this add order, and addGround picks among them.
					textures.add (new TextureMap ("s_grass", Config.texturePath));
					textures.add (new TextureMap ("s_grass2mud", Config.texturePath));
					textures.add (new TextureMap ("s_rock_concrt", Config.texturePath));
					
					Config.setTextureList (textures);
					
					// * create Blocks, attributes * //
					BlockList blockList = new BlockList ();
					Block block;
					int blockOffset = 0;
					
					// Block centres sit on odd x and y from 1 to size-2, so each block covers a
					// 3x3 patch and shares edge vertices with its neighbours. Size 9 gives 4 by 4
					// = 16 blocks, and blockOffset counts them row by row along x.
					for (int y = 1 ; y < size - 1; y += 2) {
						for (int x = 1; x < size - 1; x += 2) {
							block = new Block ();
							
							addPerimeter (x, y, size, block, blockOffset);
							addGround (x, y, size, block, textures);
							
							blockList.add(block);
							blockOffset++;
						}
					}
					
					Config.setBlockList (blockList);
					
					state = SEED;
					break;
					
				case SEED:
					state = DIAMONDSQUARE;
					break;
					
				case DIAMONDSQUARE:
					// The first pass already uses heightScale * scale rather than heightScale;
					// with the defaults that is about 9.993.
					float scale = (float) Math.pow(2.0, -smoothness);
					float currentScale = heightScale * scale; 
					int diff = size - 1;
					int halfDiff = diff / 2;
					int i, j, count;
					// Each pass fills the points halfway between those set earlier and then halves
					// halfDiff; the loop ends when halfDiff reaches 0.
					while (halfDiff != 0) {
						
						// do the square step
						
						i = halfDiff;
						count = 0;
						// Visits each point whose x and z are both odd multiples of halfDiff, that
						// is, each square centre.
						while (i < diff) {
							j = halfDiff;
							while (j < diff) {
								// Sets the mean of the four diagonal corners plus a random offset
								// in [-currentScale/2, currentScale/2). Heights go into the
								// Vertex3D objects built in INIT, the same ones handed to the
								// vertex list.
								vertices [j] [i].y = (float) (currentScale * (Math.random() - 0.5)) + avgSquareVals (i, j, halfDiff, size, vertices);
								j = j + halfDiff + halfDiff;
								count++;
							}
							i = i + halfDiff + halfDiff;
						}
						
						// do the diamond step
						boolean odd_row = false;
						
						i = 0;
						while (i < diff) {
							// odd_row is true on i = 0 and flips each row. Rows i = 0, 2*halfDiff,
							// ... therefore start at j = halfDiff, and the rows between start at j
							// = 0, which covers each point where exactly one coordinate is an odd
							// multiple of halfDiff.
							odd_row = odd_row ? false: true;
							j = 0;
							while (j < diff) {
								if (odd_row && (j == 0)) {
									j = j + halfDiff;
								}
								
								// Size 9, first pass: this sets x 4 z 0 and x 0 z 4, while x 4 z 4
								// came from the square step.
								vertices [j] [i].y = (float) (currentScale * (Math.random() - 0.5)) + avgDiamondVals (i, j, halfDiff, size, diff, vertices);
								
								// mirror edge values onto the opposite edge
								if (i == 0) {
									// Both loops stop before diff, so the last row and column are
									// never visited directly; they take the values of row 0 and
									// column 0, which makes opposite edges match.
									vertices [j] [diff].y = vertices [j] [i].y;
								}
								
								if (j == 0) {
									vertices [diff] [i].y = vertices [j] [i].y;
								}
								
								j = j + halfDiff + halfDiff;
							}
							i = i + halfDiff;
						}
						
						currentScale = currentScale * scale;
						halfDiff = halfDiff >> 1;
					}
					
					// Render the terrain
					Config.getTerrain ().renderPSDL (Config.getVertexList(), Config.getHeightList(), Config.getTextureList(), Config.getBlockList(), monitor);
					Config.getTerrain ().clearMarkers ();
					
					state = EXIT;
					break;
					
				case EXIT:
					monitor.close ();
					return;
			   }
		   }
	   }
	
	/**
	 * Averages the four axis neighbours at distance half, with vertices indexed x then z. On an
	 * edge, the missing neighbour is read across the grid at diff-half or half. Example with size
	 * 9, half 4, i 0, j 4: it reads (0,0), (8,0), the wrapped (4,4) and (4,4) again, so the centre
	 * counts twice.
	 */
	protected float avgDiamondVals(int i, int j, int half, int size, int diff, Vertex3D [] [] vertices) {
		if (i == 0) {
			return (vertices [j - half] [i].y + vertices [j + half] [i].y + vertices [j] [diff - half].y + vertices [j] [i + half].y) * 0.25f;
		}
		else if (i == size - 1) {
			return (vertices [j - half] [i].y + vertices [j + half] [i].y + vertices [j] [i - half].y + vertices [j] [0 + half].y) * 0.25f;
		}
		else if (j == 0) {
			return (vertices [j] [i - half].y + vertices [j] [i + half].y + vertices [j + half] [i].y + vertices [diff - half] [i].y) * 0.25f;
		}
		else if (j == size - 1) {
			return (vertices [j] [i - half].y + vertices [j] [i + half].y + vertices [j - half] [i].y + vertices [0 + half] [i].y) * 0.25f;
		}
		else {
			return (vertices [j] [i - half].y + vertices [j] [i + half].y + vertices [j - half] [i].y + vertices [j + half] [i].y) * 0.25f;
		}
	}

	protected float avgSquareVals(int i, int j, int half, int size, Vertex3D [] [] vertices) {
		// With i and j odd multiples of half, all four diagonal corners lie inside the grid.
		return (vertices [j - half] [i - half].y + vertices [j + half] [i - half].y + vertices [j - half] [i + half].y + vertices [j + half] [i + half].y) * 0.25f;
	}

	// Terrain creation support methods 
	protected void addPerimeter (int x, int y, int size, Block block, int offset) {
		// As a char, this is 65535, the marker for a perimeter vertex with no adjoining block.
		final int NO_NEIGHBOUR = 65535;
		
		// Neighbours are block offsets: +1 and -1 step along x, and size/2 steps one block row,
		// since odd size gives (size-1)/2 = size/2 blocks per row. N is the +x side and W the +z
		// side; blocks on the grid border get NO_NEIGHBOUR.
		char pN = x  == size - 2 ? (char) NO_NEIGHBOUR: (char) (offset + 1);
		char pS = x  == 1 ? (char) NO_NEIGHBOUR: (char) (offset - 1);
		
		char pW = y == size - 2 ? (char) NO_NEIGHBOUR: (char) (offset + (size / 2));
		char pE = y == 1 ? (char) NO_NEIGHBOUR: (char) (offset - (size / 2));
		
		char pNW = y == size - 2 || x == size - 2 ? (char) NO_NEIGHBOUR: (char) (offset + (size / 2) + 1);
		char pNE = y == size - 2 || x == 1  ? (char) NO_NEIGHBOUR: (char) (offset + (size / 2) - 1);
		char pSW = y == 1 || x == size - 2 ? (char) NO_NEIGHBOUR: (char) (offset - (size / 2) + 1);
		char pSE = y == 1 || x == 1 ? (char) NO_NEIGHBOUR: (char) (offset - (size / 2) - 1);
		
		// The outline starts and ends at the block centre. In between it walks the ring from (x-1,
		// y+1) along the -x, -z, +x and +z sides, and each point is tagged with the block across
		// that side.
		block.addVertex (new PerimeterVertex (coord2offset (x, y, size), (char) NO_NEIGHBOUR));
		
		block.addVertex (new PerimeterVertex (coord2offset (x - 1, y + 1, size), pS));
		
		block.addVertex (new PerimeterVertex (coord2offset (x - 1, y, size), pS));
		
		// A shared corner is emitted once per neighbouring block that touches it. When none of S,
		// E and SE exists, it is still emitted once, tagged NO_NEIGHBOUR.
		if ((pS != NO_NEIGHBOUR) || (pS == NO_NEIGHBOUR && pE == NO_NEIGHBOUR && pSE == NO_NEIGHBOUR)) {
			block.addVertex (new PerimeterVertex (coord2offset (x - 1, y - 1, size), pS));
		}
		
		// For an interior block, S, SE and E all exist, so (x-1, y-1) appears three times, tagged
		// S, SE and E in that order.
		if (pSE != NO_NEIGHBOUR) {
			block.addVertex (new PerimeterVertex (coord2offset (x - 1, y - 1, size), pSE));
		}
		
		if (pE != NO_NEIGHBOUR) {
			block.addVertex (new PerimeterVertex (coord2offset (x - 1, y - 1, size), pE));
		}
		
		block.addVertex (new PerimeterVertex (coord2offset (x, y - 1, size), pE));
		
		if ((pE != NO_NEIGHBOUR) || (pN == NO_NEIGHBOUR && pE == NO_NEIGHBOUR && pSW == NO_NEIGHBOUR)) {
			block.addVertex (new PerimeterVertex (coord2offset (x + 1, y - 1, size), pE));
		}
		
		if (pSW != NO_NEIGHBOUR) {
			block.addVertex (new PerimeterVertex (coord2offset (x + 1, y - 1, size), pSW));
		}
		
		if (pN != NO_NEIGHBOUR) {
			block.addVertex (new PerimeterVertex (coord2offset (x + 1, y - 1, size), pN));
		}
		
		block.addVertex (new PerimeterVertex (coord2offset (x + 1, y, size), pN));
		
		if ((pN != NO_NEIGHBOUR) || (pN == NO_NEIGHBOUR && pW == NO_NEIGHBOUR && pNW == NO_NEIGHBOUR)) {
			block.addVertex (new PerimeterVertex (coord2offset (x + 1, y + 1, size), pN));
		}
		
		if (pNW != NO_NEIGHBOUR) {
			block.addVertex (new PerimeterVertex (coord2offset (x + 1, y + 1, size), pNW));
		}
		
		if (pW != NO_NEIGHBOUR) {
			block.addVertex (new PerimeterVertex (coord2offset (x + 1, y + 1, size), pW));
		}
		
		block.addVertex (new PerimeterVertex (coord2offset (x, y + 1, size), pW));
		
		if ((pW != NO_NEIGHBOUR) || (pW == NO_NEIGHBOUR && pNE == NO_NEIGHBOUR)) {
			block.addVertex (new PerimeterVertex (coord2offset (x - 1, y + 1, size), pW));
		}
		
		if (pNE != NO_NEIGHBOUR) {
			block.addVertex (new PerimeterVertex (coord2offset (x - 1, y + 1, size), pNE));
		}
		
		// Closes the outline at the centre, matching the first entry.
		block.addVertex (new PerimeterVertex (coord2offset (x, y, size), (char) NO_NEIGHBOUR));
	}

	protected void addGround (int x, int y, int size, Block block, TextureList textures) {
		// *** Texture *** //
		TextureAttribute texture = new TextureAttribute ();
		
		// Math.random()*2+0.5, truncated, gives 0 for [0.5,1), 1 for [1,2) and 2 for [2,2.5), so
		// the three textures come up about 25%, 50% and 25% of the time.
		texture.ref = new TextureMapRef ((char) (Math.random() * 2.0 + 0.5), textures);
		
		block.addAttribute (texture);
		
		// *** Vertex *** //
		Attribute0030 fan = new Attribute0030 ();
		VertexRefList vl = fan.getVertexRefs();
		
		// The list runs centre first, then the eight ring points, then (x-1, y+1) again to close
		// the ring, then the centre at the end. The ring runs the opposite way from the one in
		// addPerimeter.
		vl.add (new VertexRef (coord2offset (x, y, size)));
		vl.add (new VertexRef (coord2offset (x - 1, y + 1, size)));
		vl.add (new VertexRef (coord2offset (x, y + 1, size)));
		vl.add (new VertexRef (coord2offset (x + 1, y + 1, size)));
		vl.add (new VertexRef (coord2offset (x + 1, y, size)));
		vl.add (new VertexRef (coord2offset (x + 1, y - 1, size)));
		vl.add (new VertexRef (coord2offset (x, y - 1, size)));
		vl.add (new VertexRef (coord2offset (x - 1, y - 1, size)));
		vl.add (new VertexRef (coord2offset (x - 1, y, size)));
		vl.add (new VertexRef (coord2offset (x - 1, y + 1, size)));
		vl.add (new VertexRef (coord2offset (x, y, size)));
		
		block.addAttribute (fan);
	}

	protected char coord2offset (int x, int y, int size) {
		// Row-major index in the order INIT adds vertices; for size 9, (3, 1) gives 1*9+3 = 12.
		return (char) ((y * size) + x);
	}
}
