/*
 * Generates a 45 by 45 grid of blocks over a radial ripple and writes it as a PSDL file to
 * fileName. main first fills a VertexList with four vertices per grid point, in rows of nBlocksX +
 * 1 points. The block loop then addresses those vertices purely by that position, so the two loops
 * must keep the same layout. Each block gets neighbour links, a texture index into the three-entry
 * TextureList and a vertex attribute.
 */
import java.io.IOException;
import java.util.Vector;

public class TestWrite {
	protected static String fileName = "../samples/Trig/city/trig.psdl";

	public static int nBlocksX = 45;
	public static int nBlocksZ = 45;
	protected static float xStart = -660f;
	protected static float zStart = 660f;
	/**
	 * nBlocksX / 2 is integer division, giving 22, so both steps are 660 / 22 = 30 and 45 steps
	 * span 1350 units.
	 */
	public static float xStep = -xStart / (nBlocksX / 2);
	public static float zStep = zStart / (nBlocksZ / 2);
	/**
	 * About 933.4, taken from (-660, 660) before main shifts the start.
	 */
	protected static double radius = Math.sqrt(xStart * xStart + zStart * zStart);
	protected static double frequency = Math.PI * 12f;
	protected static double amplitude = 5.0;
	protected static double singularRadius = 7.0;
	protected static float yOffset = 0f;

	public static void main(String[] args) {
		VertexList vertices = new VertexList();
		TextureList  textures = new TextureList();
		BlockList blocks = new BlockList();
		try {

			// Let's see if we can construct a valid file.
			xStart += xStep / 2f;
			zStart -= zStep / 2f;
			System.out.println("(" + xStart + ", " + zStart + ")");
		
			Vector path = new Vector();
			path.add("H:\\Homes\\JaneDoe\\Projects\\MidtownMadnessII\\mm2\\texture");
			
			textures.add(new TextureMap("rinter_f", path));
			textures.add(new TextureMap("s_grass", path));
			textures.add(new TextureMap("r1_stone256_l", path));
			System.out.println("Added 3 textures.");
			
			int vertexCount=0;
			float z=zStart;
			for (int i=0; i<=nBlocksZ; i++) {
				float x=xStart;
				for (int j=0; j<=nBlocksX; j++, x+=xStep, vertexCount+=4) {
					addVertex(x, z, vertices);
					// Slot 1 lies half a step towards smaller x, slot 2 half a step towards
					// smaller x and larger z, and slot 3 half a step towards larger z; 46 by 46
					// points give 8464 vertices.
					addVertex(x - xStep/2f, z, vertices);
					addVertex(x - xStep/2f, z + zStep/2f, vertices);
					addVertex(x, z + zStep/2f, vertices);
				}
				z-=zStep;
			}
			
			System.out.println("Added " + vertexCount + " vertices.");
			
			int blockIndex=0;
			// vertPos is 4 times the index of the cell's corner point. It advances 4 more at each
			// row end because a row has 46 points, so cell i = 1, j = 0 gets 184.
			int vertPos = 0;
			for (int i=0; i<nBlocksZ; i++) {
				for (int j=0; j<nBlocksX; j++, vertPos+=4, blockIndex++) {
					Block b = new Block();
					int top = -1;
					int bottom = -1;
					int right = -1;
					int left = -1;
					if (i > 0) {
						bottom = blockIndex - nBlocksX;		
					}
					if (i < nBlocksZ - 1) {
						top = blockIndex + nBlocksX;
					}
					if (j > 0) {
						left = blockIndex - 1;
					}
					if (j < nBlocksX - 1) {
						right = blockIndex + 1;
					}
					// Offsets +4 to +7 address the next point in the row and +4 * (nBlocksX + 1)
					// the point one row on; a vertex repeats where its neighbour index changes.
					b.addVertex(new PerimeterVertex((char) (vertPos + 0), '\uffff'));
					b.addVertex(new PerimeterVertex((char) (vertPos + 1), (char) left));
					b.addVertex(new PerimeterVertex((char) (vertPos + 2), (char) left));
					b.addVertex(new PerimeterVertex((char) (vertPos + 2), (char) bottom));
					b.addVertex(new PerimeterVertex((char) (vertPos + 3), (char) bottom));
					b.addVertex(new PerimeterVertex((char) (vertPos + 6), (char) bottom));
					b.addVertex(new PerimeterVertex((char) (vertPos + 6), (char) right));
					b.addVertex(new PerimeterVertex((char) (vertPos + 5), (char) right));
					b.addVertex(new PerimeterVertex((char) (vertPos + 6 + 4*(nBlocksX + 1)), (char) right));
					b.addVertex(new PerimeterVertex((char) (vertPos + 6 + 4*(nBlocksX + 1)), (char) top));
					b.addVertex(new PerimeterVertex((char) (vertPos + 3 + 4*(nBlocksX + 1)), (char) top));
					b.addVertex(new PerimeterVertex((char) (vertPos + 2 + 4*(nBlocksX + 1)), (char) top));
					b.addVertex(new PerimeterVertex((char) (vertPos + 2 + 4*(nBlocksX + 1)), (char) left));
					b.addVertex(new PerimeterVertex((char) (vertPos + 1), (char) left));
					b.addVertex(new PerimeterVertex((char) (vertPos + 0), '\uffff'));
					
					TextureAttribute ta = new TextureAttribute();
					// Rows divisible by 4 use texture 2; other even rows alternate 0, 1 by column
					// and odd rows 1, 0, so cell i = 2, j = 3 gets 1.
					if( i%4==0 ) {
						ta.ref = new TextureMapRef(2, textures);
					} else if( i%2==0 ) {
						ta.ref = new TextureMapRef((j%2==0 ? 0 : 1), textures );
					} else {
						ta.ref = new TextureMapRef((j%2==0 ? 1 : 0), textures );
					}
					b.addAttribute(ta);
					
					// Holds the perimeter's vertex sequence with consecutive repeats dropped: 11
					// refs instead of 15.
					Attribute0030 va = new Attribute0030();
					va.data.add(new VertexRef((char) (vertPos + 0)));
					va.data.add(new VertexRef((char) (vertPos + 1)));
					va.data.add(new VertexRef((char) (vertPos + 2)));
					va.data.add(new VertexRef((char) (vertPos + 3)));
					va.data.add(new VertexRef((char) (vertPos + 6)));
					va.data.add(new VertexRef((char) (vertPos + 5)));
					// The last cell's largest ref is 8272 + 6 + 184 = 8462, inside the 8464
					// vertices and within char range.
					va.data.add(new VertexRef((char) (vertPos + 6 + 4*(nBlocksX + 1))));
					va.data.add(new VertexRef((char) (vertPos + 3 + 4*(nBlocksX + 1))));
					va.data.add(new VertexRef((char) (vertPos + 2 + 4*(nBlocksX + 1))));
					va.data.add(new VertexRef((char) (vertPos + 1)));
					va.data.add(new VertexRef((char) (vertPos + 0)));
					b.addAttribute(va);
					
					blocks.add(b);
				}
				vertPos+=4;
			}
			
			System.out.println("Added " + blockIndex + " blocks.");
			
			// Try to write this to file.
			PSDLFile file = new PSDLFile();
			file.setTargetSize(0x02L);
			file.setVertices(vertices);
			file.setHeights(new HeightList());
			file.setTextures(textures);
			file.setUnknown3(0x00L);
			file.setBlocks(blocks);
			file.write(fileName, null);
		}
		catch (IOException e) {
			System.err.println(e);
			e.printStackTrace(System.err);
		}
		catch (Exception e) {
			System.err.println(e);
			e.printStackTrace(System.err);
		}

	}
	
	protected static void addVertex(float x, float z, VertexList vertexList) {
		double rx = Math.sqrt(x * x + z * z);
		// s is the distance from the centre as a fraction of the corner distance; y is zero
		// wherever s is a multiple of 1/12. Within singularRadius, where sin(s) / s would divide
		// by zero, the point takes the height at singularRadius: the peak.
		double s = Math.max(rx, singularRadius) / radius;
		// Within the clamp s is 7 / 933.4, about 0.0075, giving y = sin(0.283) / 0.0075, about 37.
		float y = (float) (Math.sin(s * frequency) * (1 / s));
		vertexList.add(new Vertex3D(x, y + yOffset, z));
	}

}
