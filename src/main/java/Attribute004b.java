import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Type of wall that appears alongside roads, precise format not yet known
 *
 */
public class Attribute004b extends BlockAttribute{
    public static final int LEFT_BARRIER = 1;
    public static final int RIGHT_BARRIER = 2;
    public static final int WALL = 4;
    public static final int FLAT_CEILING = 1<<3;
    public static final int CLOSE_START_LEFT_BARRIER = 1<<4;
    public static final int CLOSE_END_LEFT_BARRIER = 1<<5;
    public static final int CLOSE_START_RIGHT_BARRIER = 1<<6;
    public static final int CLOSE_END_RIGHT_BARRIER = 1<<7;
    public static final int SUBDIVIDED_CEILING = 1<<8;
    public static final int OFFSET_START_LEFT_BARRIER = 1<<9;
    public static final int OFFSET_END_LEFT_BARRIER = 1<<10;
    public static final int OFFSET_START_RIGHT_BARRIER = 1<<11;
    public static final int OFFSET_END_RIGHT_BARRIER = 1<<12;
    public static final int SUBDIVIDED_INNER_WALLS = 1<<13;
    public static final int THICK_BARRIERS = 1<<14;
    public static final int UNKNOWN = 1<<15;
    
    /**
     * 16-bit field with one bit per constant above. UNKNOWN is the top bit.
     */
    public char flags;
    public char leftHeight;
    public char rightHeight;

    public Attribute004b() {
        id = 0x004b;
    }

    public long read( InputStream in, long len ) throws IOException {
        flags = UShort.parseUShort( in ).getCharValue();
        leftHeight = UShort.parseUShort( in ).getCharValue();
        rightHeight = UShort.parseUShort( in ).getCharValue();
        
        // This counts three 16-bit values. getLength adds one for the id, giving 4.
        return 3;
    }
    
    public void write( OutputStream out ) throws IOException, PSDLWriteException {
        writeID( out );
        UShort.write( flags, out );
        UShort.write( leftHeight, out );
        UShort.write( rightHeight, out );
    }
    
    public long getLength() {
        return 4;
    }
    
    public String toString() {
        return UShort.toHexString( id ) + " tunnel/railing";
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
        // Only the low 16 bits are kept; higher bits are dropped.
        this.flags = (char)flags;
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
            // The compound assignment narrows to char, so flag bits above 15 are silently lost.
            flags |= flag;
        }else{
            flags &= ~flag;
        }
    }

    /**
     * Return the left barrier height relative to the immediate surroundings.
     *
     * @return the height
     */
    public float getLeftHeight(){
        // Heights are in 1/256 units, so 512 gives 2.0 and the range tops out just under 256.
        return leftHeight/256.0F;
    }

    /**
     * Set the left barrier height relative to the immediate surroundings.
     * Value is rounded to the nearest possible value.
     *
     * @param f new height value
     */
    public void setLeftHeight( float f ){
        // For example, 2.0 becomes 512.5 and then 512. Negative values wrap through the char cast.
        leftHeight = (char)(f*256+0.5);
    }
    
    /**
     * Return the right barrier height relative to the immediate surroundings.
     *
     * @return the height
     */
    public float getRightHeight(){
        return rightHeight/256.0F;
    }

    /**
     * Set the right barrier height relative to the immediate surroundings.
     * Value is rounded to the nearest possible value.
     *
     * @param f new height value
     */
    public void setRightHeight( float f ){
        rightHeight = (char)(f*256+0.5);
    }
}
