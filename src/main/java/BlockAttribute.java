import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Defines various attributes which can be placed in the interior
 * attribute list of a block.
 */
public class BlockAttribute
{
  /** Attribute for specified section of upper left origin texture.
		Possibly gives the size of the textures before this? */
	public static final char ATTRIBUTE_0000 = 0x0;

	/** Attribute for specified section of upper left origin texture. */
  public static final char ATTRIBUTE_0002 = 0x02;

  /** Attribute for a level textured rectangle that appears to be
		resized by y or x type attributes. Corresponds to a large face. */
	public static final char ATTRIBUTE_0003 = 0x03;

	/** Attribute for angled roof
	    to right right bottom vertex, 0046 to right middle
	    and left hanging by tan(5/7) */
	public static final char ATTRIBUTE_0004 = 0x04;

	/** Attribute for angled roof
	    to left left bottom vertex, up to left middle
	    0046 to right common to middle */
	public static final char ATTRIBUTE_0005 = 0x05;

	/** Attribute for angled roof
	    to back right bottom vertex, then 0042 to front right */
	public static final char ATTRIBUTE_0006 = 0x06;

	/** Attribute for angled roof
	    to forward left bottom vertex, then 0042 to rear right */
	public static final char ATTRIBUTE_0007 = 0x07;

	/** Attribute for angled roof
	 	to right right bottom vertex, 0046 to right middle
	    and left common to middle */
	public static final char ATTRIBUTE_0008 = 0x08;

	/** Attribute for angled roof
	    to left left bottom vertex, 0046 to left middle
	     and right hanging by tan(5/7) */
	public static final char ATTRIBUTE_000a = 0x0A;

	/** Attribute for angled roof
	    to front left bottom vertex, then 0042 to rear right */
	public static final char ATTRIBUTE_000b = 0x0B;

	/** Attribute for angled roof
	    to back right bottom vertex, then 0042 to front left */
	public static final char ATTRIBUTE_000c = 0x0C;

	/** Attribute for upper centered texture substitution.
		Goes to right.*/
	public static final char ATTRIBUTE_000d = 0x0D;

	/** Attribute for upper centered texture substitution.
		Goes to left.*/
	public static final char ATTRIBUTE_000e = 0x0E;

	/** Attribute for left y-aligned texturing. */
	public static final char ATTRIBUTE_000f = 0x0F;

	/** Attribute for right y-aligned texturing. */
	public static final char ATTRIBUTE_0010 = 0x10;

	/** Attribute for upper x-aligned texturing. */
	public static final char ATTRIBUTE_0012 = 0x12;

	/** Attribute for lower x-aligned texturing. */
	public static final char ATTRIBUTE_0013 = 0x13;

	/** Attribute for level floor texturing with a sidestep. */
	public static final char ATTRIBUTE_0014 = 0x14;

	/** Attribute for level roof texturing with a sidestep. */
	public static final char ATTRIBUTE_0015 = 0x15;

	/** Attribute for creating a sidestep. */
	public static final char ATTRIBUTE_0016 = 0x16;

	/**
	 * Attribute for interior stair texturing taking even number of
	 * 256x8 stairs.
	 * NOTE: Height of the stairs = (# of stairs) * 8 + 4
	 * 4 more because connection must be at 2 levels up
	 */
	public static final char ATTRIBUTE_0017 = 0x17;

	/**
	 * Attribute for setting irregular floors.
	 * Needs 4 height references.
	 * Width of one point repeats, extended height 4->0
	 * (appears as 4->1, 5->0).
	 * Height of one point similarly extended.
	 * Rest of points line up. */
	public static final char ATTRIBUTE_001c = 0x1c;

	/**
	 * Attribute for feathered tangent appearance between two rectangles.
	 * Needs 8 height references in addition to perimeter (except duplicates at
	 * index 4 and 11). */
	public static final char ATTRIBUTE_0024 = 0x24;

	/** Road triangle fan with a count word. */
	public static final char ATTRIBUTE_0028 = 0x28;

	/**
	 * Attribute for feathered tangent appearance between two rectangles.
	 * Needs 8 height references in addition to perimeter (except duplicates at
	 * index 4 and 11). */
	public static final char ATTRIBUTE_0029 = 0x29;

	/**
	 * Attribute for 'beveled' edge to a roof.
	 * Needs 2 height references in addition to perimeter
	 * (except duplicate at index 4). */
	public static final char ATTRIBUTE_002a = 0x2a;

	/**
	 * Attribute for cross-hatched 'beveled' edge to a roof.
	 * Needs 2 height references in addition to perimeter
	 * (except duplicate at index 4). */
	public static final char ATTRIBUTE_002b = 0x2b;

	/**
	 * Attribute for either feathered wall effect or 'dropped floor' texture.
	 * Needs 4 texture references in addition to perimeter (if needed). */
	public static final char ATTRIBUTE_002c = 0x2c;

	/**
	 * Attribute for either feathered wall effect (recesses) or dropped
	 * floor texture.
	 * Needs 12 height references in addition to perimeter (if needed). */
	public static final char ATTRIBUTE_002d = 0x2d;

	/**
	 * Attribute for feathered wall effect (facade of wall) with optional front
	 * door effect, and optional 'dropped floor' effect behind wall.
	 * Needs 12 height references in addition to perimeter (if needed). */
	public static final char ATTRIBUTE_002e = 0x2e;

	/**
	 * Attribute for feathered wall effect (side of wall) with optional door
	 * effect, and optional 'dropped floor' effect behind wall.
	 * Needs 12 height references in addition to perimeter (if needed). */
	public static final char ATTRIBUTE_002f = 0x2f;

	/**
	 * Attribute for 'dormer' style roof effect (frontal).
	 * Needs 4 height references in addition to perimeter (if needed). */
	public static final char ATTRIBUTE_0030 = 0x30;

	/**
	 * Attribute for 'dormer' style roof effect (side).
	 * Needs 4 height references in addition to perimeter (if needed). */
	public static final char ATTRIBUTE_0031 = 0x31;

	/**
	 * Attribute for three-part 'dormer' style roof effect
	 * (2 frontal faces, 1 roof).
	 * Needs 8 height references in addition to perimeter (if needed). */
	public static final char ATTRIBUTE_0032 = 0x32;

	/**
	 * Attribute for side of 'layered' style roof effect.
	 * Needs 2 height references in addition to perimeter (if needed). */
	public static final char ATTRIBUTE_0033 = 0x33;

	/**
	 * Attribute for layered L-shaped roof effect.
	 * Needs 3 height references in addition to perimeter (if needed).
	 * Effect confined to one rectangular area.*/
	public static final char ATTRIBUTE_0034 = 0x34;

	/**
	 * Attribute for layered L-shaped roof effect.
	 * Needs 2 height references in addition to perimeter (if needed).
	 * Effect goes from 0,1,x to 2,3,x? Should be symmetric float.*/
	public static final char ATTRIBUTE_0035 = 0x35;

	/**
	 * Attribute for 'dormer' style roof effect (frontal).
	 * Needs 2 height references in addition to perimeter (if needed). */
	public static final char ATTRIBUTE_0036 = 0x36;

	/**
	 * Attribute for 'dormer' style roof effect (side).
	 * Needs 2 height references in addition to perimeter (if needed). */
	public static final char ATTRIBUTE_0037 = 0x37;

	/**
	 * Attribute for angled roof
	 *  to top right back vertex, then 004b to top right front
	 * Get exact # of parts by ray-bounding box intersection from inside
	 */
	public static final char ATTRIBUTE_003c = 0x3c;

	/**
	 * 'Corner'-looking attribute in a rectangular shape.
	 * Needs 2 height references in addition to perimeter (if needed). */
	public static final char ATTRIBUTE_0040 = 0x40;

	/**
	 * 'Step' or partial 'Corner'-looking attribute in a rectangular shape.
	 * Needs 2 height references in addition to perimeter (if needed). */
	public static final char ATTRIBUTE_0042 = 0x42;

	/**
	 * 'Step'-looking attribute in a rectangular shape.
	 * Needs 4 height references in addition to perimeter (if needed). */
	public static final char ATTRIBUTE_0043 = 0x43;

	/**
	 * Outside angled roof-looking attribute.
	 * Needs 8 height references in addition to perimeter (if needed). */
	public static final char ATTRIBUTE_0044 = 0x44;

	/**
	 * Registered in init with their own classes, but left undescribed here.
	 */
	public static final char ATTRIBUTE_0045 = 0x45;

	public static final char ATTRIBUTE_0046 = 0x46;

	/**
	 * Attribute for 'step'-looking roof parts.
	 * Vertex format: y,z step at x.
	 * Needs 4 height references
	 * 1 and 4 must be outside the perimeter.
	 * Raising 3 lowers 1 and 2.
	 * Raising 4 lowers 2.
	 * Change 0 to fix size of offsets (0-3).
	 * This is like 0x0043 except steps do not
	 * need to be aligned, and the height difference
	 * can also vary at the end.
	 * At 0, 1 raised to 2 on.
	 * At 2, 4 raised to 3 on.
	 * At 5, 2 still at 3.
	 */
	public static final char ATTRIBUTE_0047 = 0x47;

	/**
	 * Attribute for layered L-shaped roof effect.
	 * Needs 2 height references in addition to perimeter (if needed).
	 * Effect confined to one rectangular area
	 * (extends in any 2 parallel directions.
	 * Height and size follow the ay2x format*/
	public static final char ATTRIBUTE_0048 = 0x48;

	/**
	 * Attribute for layered L-shaped roof effect (the roof plane).
	 * Needs 3 height references in addition to perimeter (if needed).
	 * Effect confined to one rectangular area
	 * (extends in any 2 parallel directions).
	 *
	 * Height and size follow the ya2x format*/
	public static final char ATTRIBUTE_004b = 0x4b;

	/**
	 * This attribute represents a texture reference.
	 * Attribute signature is
	 * {TEXTURE_ATTRIBUTE, h1, f32, ?}
	 * where f32 is either Y or X.
	 * Needs to have 4 texture references in the perimeter.
	 * The first four indices are used for a surface XYZ.
	 * The second four indices are used for floor XYZ.
	 */
	public static final char TEXTURE_ATTRIBUTE = 0x50;

	/**
	 * Attribute for two components.
	 * Needs 4 height references in addition to perimeter (except duplicates).
	 * First two are recesses into the wall.
	 * Last two are edges which meet those edges. */
	public static final char ATTRIBUTE_0051 = 0x51;

  /**
   * 'Mulitmaterial facade' perimeter
   */
	public static final char ATTRIBUTE_005e = 0x5e;
	
	/**
	 * 'Repeated simple facade' perimeter
	 */
	public static final char ATTRIBUTE_0060 = 0x60;

	/** Attribute for angled roof slope
	    (on right)
	    with adjacent edges of unknown slopes
	    or
	    0004 followed by 0005 to cover triangle */
	public static final char ATTRIBUTE_0062 = 0x62;

	/** Attribute for angled roof slope
	    (on left)
	    with adjacent edges of unknown slopes
	    or
	    0005 followed by 0004 to cover triangle */
	public static final char ATTRIBUTE_0063 = 0x63;


	/** Attribute for beveled roof wall
	    (out towards you, point at middle)
	    with slope of bases on sides unknown
	    or
	    0006 followed by 000a to cover triangle */
	public static final char ATTRIBUTE_0064 = 0x64;

	/** Attribute for beveled roof wall
	    (away from you, point at middle)
	    with slope of bases on sides unknown
	    or
	    0007 followed by 000a to cover triangle */
	public static final char ATTRIBUTE_0065 = 0x65;

	/**
	 * Attribute for one such shown on backward v top
	 * */
	public static final char ATTRIBUTE_0066 = 0x66;

	/**
	 * Attribute representing interior door with two values.
	 * Needs two height references and are cutoffs for doors. */
	public static final char ATTRIBUTE_0067 = 0x67;


  /** Associates each attribute id with the class instantiated for it. */
	protected static Hashtable attributeTypes = null;

	/**
	 * When set by getInstance this holds only the low seven bits. The last-attribute bit lives in
	 * lastAttribute and is put back by writeID.
	 */
	protected char id;
	protected boolean lastAttribute;
	/**
	 * Every element must be a UShort, since write and toHexString cast each one.
	 */
	public Vector data = new Vector();

	/**
	 * Fills the table mapping each attribute id to the class which is
	 * instantiated for it. Called lazily before the first lookup.
	 */
  protected static void init()
  {
		// Keys are Character objects, so a lookup must box a char. An Integer key of the same
		// value would not match.
		attributeTypes = new Hashtable();

		// Ids absent from this table, such as 0x01 or 0x09, fall back to a plain BlockAttribute in
		// getInstance.
		attributeTypes.put(new Character(ATTRIBUTE_0000), Attribute0000.class);
		attributeTypes.put(new Character(ATTRIBUTE_0002), Attribute0002.class);
		attributeTypes.put(new Character(ATTRIBUTE_0003), Attribute0003.class);
		attributeTypes.put(new Character(ATTRIBUTE_0004), Attribute0004.class);
		attributeTypes.put(new Character(ATTRIBUTE_0005), Attribute0005.class);
		attributeTypes.put(new Character(ATTRIBUTE_0006), Attribute0006.class);
		attributeTypes.put(new Character(ATTRIBUTE_0007), Attribute0007.class);
		attributeTypes.put(new Character(ATTRIBUTE_0008), Attribute0008.class);
		attributeTypes.put(new Character(ATTRIBUTE_000a), Attribute000a.class);
		attributeTypes.put(new Character(ATTRIBUTE_000b), Attribute000b.class);
		attributeTypes.put(new Character(ATTRIBUTE_000c), Attribute000c.class);
		attributeTypes.put(new Character(ATTRIBUTE_000d), Attribute000d.class);
		attributeTypes.put(new Character(ATTRIBUTE_000e), Attribute000e.class);
  	attributeTypes.put(new Character(ATTRIBUTE_000f), Attribute000f.class);
  	attributeTypes.put(new Character(ATTRIBUTE_0010), Attribute0010.class);
  	attributeTypes.put(new Character(ATTRIBUTE_0012), Attribute0012.class);
  	attributeTypes.put(new Character(ATTRIBUTE_0013), Attribute0013.class);
  	attributeTypes.put(new Character(ATTRIBUTE_0014), Attribute0014.class);
  	attributeTypes.put(new Character(ATTRIBUTE_0015), Attribute0015.class);
  	attributeTypes.put(new Character(ATTRIBUTE_0016), Attribute0016.class);
  	attributeTypes.put(new Character(ATTRIBUTE_0017), Attribute0017.class);
  	attributeTypes.put(new Character(ATTRIBUTE_001c), Attribute001c.class);
  	attributeTypes.put(new Character(ATTRIBUTE_0024), Attribute0024.class);
  	attributeTypes.put(new Character(ATTRIBUTE_0028), Attribute0028.class);
  	attributeTypes.put(new Character(ATTRIBUTE_0029), Attribute0029.class);
  	attributeTypes.put(new Character(ATTRIBUTE_002a), Attribute002a.class);
  	attributeTypes.put(new Character(ATTRIBUTE_002b), Attribute002b.class);
  	attributeTypes.put(new Character(ATTRIBUTE_002c), Attribute002c.class);
  	attributeTypes.put(new Character(ATTRIBUTE_002d), Attribute002d.class);
  	attributeTypes.put(new Character(ATTRIBUTE_002e), Attribute002e.class);
  	attributeTypes.put(new Character(ATTRIBUTE_002f), Attribute002f.class);
  	attributeTypes.put(new Character(ATTRIBUTE_0030), Attribute0030.class);
  	attributeTypes.put(new Character(ATTRIBUTE_0031), Attribute0031.class);
  	attributeTypes.put(new Character(ATTRIBUTE_0032), Attribute0032.class);
  	attributeTypes.put(new Character(ATTRIBUTE_0033), Attribute0033.class);
  	attributeTypes.put(new Character(ATTRIBUTE_0034), Attribute0034.class);
  	attributeTypes.put(new Character(ATTRIBUTE_0035), Attribute0035.class);
  	attributeTypes.put(new Character(ATTRIBUTE_0036), Attribute0036.class);
  	attributeTypes.put(new Character(ATTRIBUTE_0037), Attribute0037.class);
  	attributeTypes.put(new Character(ATTRIBUTE_003c), Attribute003c.class);
  	attributeTypes.put(new Character(ATTRIBUTE_0040), Attribute0040.class);
  	attributeTypes.put(new Character(ATTRIBUTE_0042), Attribute0042.class);
  	attributeTypes.put(new Character(ATTRIBUTE_0043), Attribute0043.class);
  	attributeTypes.put(new Character(ATTRIBUTE_0044), Attribute0044.class);
  	attributeTypes.put(new Character(ATTRIBUTE_0045), Attribute0045.class);
  	attributeTypes.put(new Character(ATTRIBUTE_0046), Attribute0046.class);
  	attributeTypes.put(new Character(ATTRIBUTE_0047), Attribute0047.class);
  	attributeTypes.put(new Character(ATTRIBUTE_0048), Attribute0048.class);
  	attributeTypes.put(new Character(ATTRIBUTE_004b), Attribute004b.class);
  	attributeTypes.put(new Character(TEXTURE_ATTRIBUTE), TextureAttribute.class);
  	attributeTypes.put(new Character(ATTRIBUTE_0051), Attribute0051.class);
  	attributeTypes.put(new Character(ATTRIBUTE_005e), Attribute005e.class);
  	attributeTypes.put(new Character(ATTRIBUTE_0060), Attribute0060.class);
  	attributeTypes.put(new Character(ATTRIBUTE_0062), Attribute0062.class);
  	attributeTypes.put(new Character(ATTRIBUTE_0063), Attribute0063.class);
  	attributeTypes.put(new Character(ATTRIBUTE_0064), Attribute0064.class);
  	attributeTypes.put(new Character(ATTRIBUTE_0065), Attribute0065.class);
  	attributeTypes.put(new Character(ATTRIBUTE_0066), Attribute0066.class);
  	attributeTypes.put(new Character(ATTRIBUTE_0067), Attribute0067.class);
  }



  /**
   * Each construction checks the table, so creating any attribute, even directly, fills it first.
   */
  public BlockAttribute()
  {
		if (attributeTypes == null)
		  init();
  }

  /**
   * Returns the sorted names of all known attributes, as given by their
   * toString methods, one per line.
   */
  public static String getAttributeNames()
  {
    // A static caller may run before any instance exists, so the table is filled here too.
    if(attributeTypes == null)
      init();

    ArrayList arr = new ArrayList();
    Enumeration values = attributeTypes.elements();
    BlockAttribute ba;
    while(values.hasMoreElements()) {
      try {
        // Needs an accessible no-argument constructor. A class without one is reported on stderr
        // and left out of the list rather than failing the call.
        ba = (BlockAttribute)((Class)values.nextElement()).newInstance();

        arr.add(ba.toString());
      }
      catch(IllegalAccessException iae) { System.err.println("BlockAttribute.getAttributeName: " + iae); }
      catch(InstantiationException ie) { System.err.println("BlockAttribute.getAttributeName: " + ie); }
    }

    // Sorted as text, so the order follows the names' characters, not the numeric id.
    Collections.sort(arr);

    String toRet = "";
    // Every name ends in a newline, including the last; an empty table gives "".
    for(int i = 0; i < arr.size(); i++)
      toRet += arr.get(i) + "\n";

    return toRet;
  }

  /**
   * Returns correct instance for the attribute as required by the processor.
   * Unknown ids fall back to a plain BlockAttribute.
   */
  public static BlockAttribute getInstance(char chnIdent, VertexList vlist,
    HeightList hlist, TextureList txlist)
  {
    // A static caller may run before any instance exists, so the table is filled here too.
    if (attributeTypes == null)
		  init();

		try
		{
      // Read before masking, since the mask clears this bit.
      boolean flag = (chnIdent & 0x80) != 0;

      // The high bit marks the last attribute; the low seven bits are the id

      chnIdent = (char)(chnIdent & 0x7F);

      // Looked up after masking, so ids 0xE0 and 0x60 both yield Attribute0060; 0xE0 also marks it
      // last.
      Class attributeClass = (Class)attributeTypes.get(new Character(chnIdent));

      // Unknown ids still load. The base class keeps their words in data and writes them back in
      // read order.
      if (attributeClass == null)
      {
        attributeClass = BlockAttribute.class;
      }

      BlockAttribute tempAttribute = (BlockAttribute)attributeClass.newInstance();

      tempAttribute.setLast(flag);
      // Set after construction, so it replaces any id a subclass constructor assigns.
      tempAttribute.id = chnIdent;
      // Called last, once id and flag are set; the base version does nothing.
      tempAttribute.setLists(vlist, hlist, txlist);
      return tempAttribute;
    }
    catch (IllegalAccessException iae) { System.err.println("BlockAttribute.getInstance: " + iae); }
    catch (InstantiationException ie) { System.err.println("BlockAttribute.getInstance: " + ie); }

		// Reached only when reflection fails, so callers must allow for null.
		return null;
  }

  /**
   * Base attributes hold no list references; subclasses may override this to resolve theirs.
   */
  public void setLists(VertexList vertexList, HeightList heightList, TextureList tList) {}

  /**
   * Relies on every data element being a UShort.
   */
  public String toHexString()
  {
    String toRet = "";

    for(int i = 0; i < data.size(); i++) {
      toRet += ((UShort)data.elementAt(i)).toHexString();

      // A newline follows every eighth word and the last one. Ten words give eight on the first
      // line and two on the second; empty data gives "".
      if((i + 1) % 8 == 0 || i + 1 == data.size())
        toRet += "\n";
      else
        toRet += ", ";
    }

    return toRet;
  }

  /**
   * Reads in the number of unknowns as specified by skipLength.
   *
   * @return	The length read as specified by the skipLength variable.
   */
  public long read(InputStream is, long skipLength) throws IOException
  {
    // skipLength counts UShort values read, not bytes, and is returned unchanged.
    for(int i = 0; i < skipLength; i++)
      data.add(UShort.parseUShort(is));

		return skipLength;
  }

  /**
   * Writes out the current attribute to the specified output stream. With this
   * being the base format for attributes, this simply prints out the id and
   * the written value determined by the preceding read method.
   */
  public void write(OutputStream os)
    throws IOException, PSDLWriteException
  {
    // The id goes first, then data in read order, so a base attribute writes back what it read.
    writeID(os);

    for(int i = 0; i < data.size(); i++)
      ((UShort)data.elementAt(i)).write(os);
  }

  /**
   * Writes the header to the specified os.
   */
  protected void writeID(OutputStream os)
    throws IOException
  {
    // Adds 0x80 for the last attribute and assumes the id fits in seven bits, as getInstance
    // ensures. Id 0x60 marked last writes 0xE0.
    UShort.write((char)(id + (isLast() ? 0x80 : 0)), os);
  }

  public void addOffsets(int vertexOffset, int heightOffset, int textureOffset,
    int blockOffset)
  {
    // The base attribute holds no references to shift.
  }

  public String toString()
  {
    return UShort.toHexString(id) + "?";
  }


  public boolean isLast()
  {
    return lastAttribute;
  }

  /**
   * Controls whether writeID sets the 0x80 bit.
   */
  public void setLast(boolean flag)
  {
    lastAttribute = flag;
  }

  /**
   * Returns only the seven-bit id; isLast carries the high bit.
   */
  public char getID() { return id; }

  /**
   * Returns the length of the attribute, counting the id and its data.
   */
  public long getLength()
  {
    // One word for the id plus the data, so this is one more than base read returns: after
    // read(is, 3) it gives 4.
    return 1 + data.size();
  }

  /**
  * Access to attribute data
  * @return		 returns the data of the attribute
  */
  public Vector getData()
  {
	// The live vector is returned, so changes alter what write emits.
	return(data);
  }
}
