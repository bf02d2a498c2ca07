import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Defines a facade representation in PSDL. A facade is defined by two
 * height references and a list of two vertex references.
 */
public class AttributeFacade
  extends VertexListAttribute
{
  /**
   * The first height reference.
   */
  public HeightRef h0;

  /**
   * The second height reference.
   */
  public HeightRef h1;

  /**
   * Hidden. The number of times facade is repeated along left
   * and right edges. 
   */
  public char xRepeat = 1;

  /**
   * Hidden. The number of times facade is repeated along front
   * and back edges. 
   */
  public char yRepeat = 1;

  /**
   * Reads the incoming byte stream for 2 height references followed by
   * the vertex references, forming a building facade. 
   */
  public long read(InputStream is, long len)
    throws IOException
  {
    h0 = new HeightRef(UShort.parseUShort(is));
    h1 = new HeightRef(UShort.parseUShort(is));
    
    readVertexRefs(is, 2L);

    // Counts only the words after the id; getLength adds the id back. With two vertex references,
    // read returns 4 and getLength returns 5.
    return 2 + vertexrefs.size();
  }

  public String toString()
  {
    return UShort.toHexString(id) + " Facade (no repeat)";
  }


  public void write(OutputStream os)
    throws IOException, PSDLWriteException
  {
		// Checked before writeID, so an invalid facade writes nothing at all.
		if (vertexrefs.size() != 2)
		  throw new PSDLWriteException("Attribute " + toHexString() +
		    " requires two vertices");

    writeID(os);
    h0.write(os);
    h1.write(os);

    writeVertexRefs(os);
  }

  public void addOffsets(int vertexOffset, int heightOffset, int textureOffset, int blockOffset)
  {
    super.addOffsets(vertexOffset, heightOffset, textureOffset, blockOffset);

    // The char cast wraps the sum to 16 bits, so index ffff hex plus 1 becomes 0.
    h0.setIndex((char)(h0.getIndex() + heightOffset));    
    h1.setIndex((char)(h1.getIndex() + heightOffset));
  }

  public long getLength()
  {
    return 3 + vertexrefs.size();
  }
}
