import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Road strip whose vertex refs come in groups of six, one group per cross section.
 */
public class Attribute0040 extends RoadAttribute {

    public static final int TYPE_INVISIBLE     = 0;
    public static final int TYPE_FLAT          = 1;
    public static final int TYPE_FLATELEVATED  = 2;
    public static final int TYPE_WEDGE         = 3;
    public static final int UNKNOWN0           = 4;
    public static final int UNKNOWN1           = 8;
    public static final int UNKNOWN2           = 16;
    public static final int UNKNOWN3           = 32;
    /**
     * The low two bits of the stored byte hold the type, so flag constants start at bit 2.
     */
    public static final int CLOSE_START        = 1<<6;
    public static final int CLOSE_END          = 1<<7;

    int type;
    int flags;
    char height;

    TextureMapRef tRef = new TextureMapRef((char)0);

    public Attribute0040() {
        id = 0x0040;
    }

    /**
     * Get the number of cross sections in the road strip.
     *
     * @return nSections
     */
    public int nSections(){
        // Derived from the current list, e.g. 18 refs give 3 sections.
        return vertexrefs.size()/6;
    }

    public long read( InputStream in, long len ) throws IOException {
        long size = 0;
        // Only id 0x40 carries the section count in the stream. For other ids nSections must
        // already be set before read.
        if( id == 0x40 ){
            nSections = UShort.parseUShort( in ).getCharValue();
            ++size;
        }
        // One byte packs type and flags, e.g. 0x41 gives type 1 (TYPE_FLAT) and flags 0x40
        // (CLOSE_START).
        flags = in.read();
        type = flags &3;
        flags &= ~3;
        // The texture byte is one-based in the stream and zero-based in memory; write adds the 1
        // back.
        tRef = new TextureMapRef(in.read()-1, Config.getTextureList());
        // Height is in 1/256 units; see getHeight.
        height = UShort.parseUShort( in ).getCharValue();

        readVertexRefs( in, nSections*6 );

        // Flag and texture bytes count as one 16-bit value, plus one for height. For 0x40 with 2
        // sections that gives 1 + 2 + 12 = 15.
        size += 2 + vertexrefs.size();

        return size;
    }

    public void write( OutputStream out ) throws IOException, PSDLWriteException {
        if( id == 0x40 ){
            // Id 0x40 needs at least two sections. Other ids need exactly nSections*6 refs,
            // because their count is not written.
            if( vertexrefs.size() < 12 ){
                throw new PSDLWriteException( "Attribute 0x0040 requires at least 12 vertices" );
            }else if( vertexrefs.size()%6 != 0 ){
                throw new PSDLWriteException( "Attribute 0x0040 requires a multiple of 6 vertices" );
            }
        }else if( vertexrefs.size() != nSections*6 ){
            throw new PSDLWriteException( "Attribute 0x" + Integer.toHexString( id )
                                          + " requires " + nSections*6 + " vertices" );
        }
        writeID( out );
        if( id == 0x40 ) UShort.write( (char)nSections(), out );
        // Type must stay within 0-3 and flags must keep bits 0-1 clear, or the two would overlap
        // in this byte.
        out.write( flags | type );
        // OutputStream.write keeps only the low byte, so the index must be in 0-254.
        out.write( tRef.getIndex()+1 );
        UShort.write( height, out );
        writeVertexRefs( out );
    }

    public String toHexString() {
        return "";
    }

    public long getLength() {
        if( id == 0x40 ){
            // Returns 0 for any layout that write would reject. Otherwise it is id, count,
            // flag/texture and height plus refs, e.g. 12 refs give 16.
            if( vertexrefs.size() < 12 || vertexrefs.size()%6 != 0 ){
                return 0;
            }else{
                return 4 + vertexrefs.size();
            }
        }else if( vertexrefs.size() != nSections*6 ){
            return 0;
        }else{
            return 3 + vertexrefs.size();
        }
    }

    public String toString() {
        String out = UShort.toHexString( id ) + " divided road strip";
        if( id != 0x40 ) out += " (" + (int)nSections + " cross sections)";
        return out;
    }

    public void addOffsets( int vertex_offset, int height_offset, int texture_offset, int blocksOffset ) {
        super.addOffsets( vertex_offset, height_offset, texture_offset, blocksOffset );
        tRef.addOffset( texture_offset );
    }

    //Attribute getters and setters
    public TextureMapRef getTextureMap(){
        return tRef;
    }
    public void setTextureMap( TextureMapRef ref ){
        tRef = ref;
    }

    /**
     * Get the type of the road section
     *
     * @return type
     */
    public int getType(){
        return type;
    }
    public void setType( int type ){
        this.type = type;
    }

    /**
     * Get the road flags.
     *
     * @return flags
     */
    public int getFlags(){
        return flags;
    }
    public void setFlags( int flags ){
        this.flags = flags;
    }

    /**
     * Get a single flag
     *
     * @param flag the flag to be queried.
     * @return <code>true</code> if the flag is set, otherwise <code>false</code>
     */
    public boolean getFlag( int flag ){
        return (flags & flag) != 0;
    }

    /**
     * Set a flag
     *
     * @param flag the flag to modify.
     * @param b <code>true</code> to set the flag, <code>false</code> to clear the flag.
     */
    public void setFlag( int flag, boolean b ){
        if( b ){
            flags |= flag;
        }else{
            flags &= ~flag;
        }
    }

    /**
     * Return the ridge height relative to the immediate surroundings.
     *
     * @return the height
     */
    public float getHeight(){
        // For example, a stored 384 gives 1.5.
        return (float)height/256;
    }

    /**
     * Set the ridge height relative to the immediate surroundings. Value is rounded to
     * the nearest possible value.
     *
     * @param f new height value
     */
    public void setHeight( float f ){
        // For example, 1.5 becomes 384.5 and then 384. Negative results wrap to large values
        // through the char cast.
        height = (char)(f*256+0.5);
    }

}
