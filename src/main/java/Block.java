public class Block
{
   /** Constants for setType */
   public static final int TYPE_BIT0      = 1<<0;
   public static final int TYPE_BIT1      = 1<<1;
   public static final int TYPE_BIT2      = 1<<2;
   public static final int TYPE_BIT3      = 1<<3;
   public static final int TYPE_BIT4      = 1<<4;
   public static final int TYPE_BIT5      = 1<<5;
   public static final int TYPE_BIT6      = 1<<6;
   public static final int TYPE_BIT7      = 1<<7;

   /** Constants for setType */
   public static final int TYPE_SUB      = 1<<1;
   public static final int TYPE_PLAIN    = 1<<2;
   public static final int TYPE_ROAD     = 1<<3;
   public static final int TYPE_CROSSING = 1<<4;
   public static final int TYPE_INST     = 1<<7;
   
   /**
    * Entry n names bit 1<<n, so the eight entries must stay in bit order.
    */
   public static final String[] TYPE_NAME = 
   {
	  "Bit 0: Unknown",
	  "Bit 1: Subterrainean",
	  "Bit 2: Plain",
	  "Bit 3: Road",
	  "Bit 4: Intersection",
	  "Bit 5: Unknown",
	  "Bit 6: Unknown",
	  "Bit 7: INST?"
   };


   protected PerimeterList perimeter = new PerimeterList();
   protected BlockAttributeList attributes = new BlockAttributeList();
   /**
    * A new block is plain only, type 4.
    */
   protected int type = TYPE_PLAIN;
   protected int unknown = 0;
   protected INSTList instList = new INSTList();


   public Block()
   {
   }

   /**
    * Access to the perimeter allows manipulation of vertex coordinates
    */
   public PerimeterList getPerimeter()
   {
	   // The live list is returned, so edits change this block.
	   return(perimeter);
   }

   /**
    * Access to the attributes allows manipulation of attributes
    */
   public BlockAttributeList getAttributes()
   {
	   return(attributes);
   }

   public void addVertex(PerimeterVertex r)
   {
	 perimeter.add(r);
   }

   public void addAttribute(BlockAttribute a)
   {
	 attributes.add(a);
   }

   /**
    * Sets the type of the block as specified in the bit among the TYPE_*
    * constants.
    * @see Block#getType
    */
   public void setType(int bit, boolean set)
   {
      // A mask with several bits sets or clears all of them at once.
      if(set) type |= bit;
      else type &= ~bit;
   }

   /**
    *	Function to allow setting of complete type byte
    */
   public void setType(int type)
   {
      // Stored unmasked; nothing here limits the value to one byte.
      this.type = type;
   }

   /**
    * Returns the type of the block, which is one byte value, with different
    * bits signifying different types. With the bit set to 1 denoting true and
    * 0 signifying false, the types are defined thusly:
    * <br>Bit 1: Subterraneal
    * <br>Bit 2: Plain
    * <br>Bit 3: Road
    * <br>Bit 4: Intersection
    * <br>Bit 7: INST-related
    * @see Block#setType
    */
   public int getType()
   {
      return type;
   }

   /**
    * Accesses whether a block is of a type.
    * @return  Value specifying whether the block's type has been set
    */
   public boolean isType(int bits)
   {
	  // True when any one of the given bits is set, so isType(TYPE_ROAD | TYPE_PLAIN) holds for a
	  // plain-only block.
	  return((type & bits) != 0);
   }

   /**
    *	Sets the unknown integer value of the block.
    */
   public void setUnknown(int unknown)
   {
      this.unknown = unknown;
   }
   
   /**
    *	Returns the unknown integer value of the block.
    */
   public int getUnknown()
   {
      return unknown;
   }

   /**
    * Sets the list of INST references to this specified list.
    * @param instList	List of INST references for block
    */
   public void setINSTList(INSTList instList)
   {
	  this.instList = instList;
   }
   
   /**
    * Returns list of INST references
    */
   public INSTList getINSTList()
   {
	  return(instList);
   }




   public String toString()
   {
    return "";
   }
}
