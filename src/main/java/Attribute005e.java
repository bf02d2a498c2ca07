/*
 * Holds a facade attribute made of bottom and top height references, horizontal and vertical
 * texture repeat counts that default to 1, and exactly two vertex references. read and write
 * handle these fields in that order, and addOffsets shifts both height references by the same
 * height offset.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Attribute005e extends VertexListAttribute {
    public HeightRef top;
    public HeightRef bottom;
    public char xRepeat = 1;
    public char yRepeat = 1;

    public Attribute005e() {
        id = 0x005E;
    }

    public long read( InputStream in, long len ) throws IOException {
        bottom = new HeightRef( UShort.parseUShort( in ));
        top = new HeightRef( UShort.parseUShort( in ));
        xRepeat = UShort.parseUShort( in ).getCharValue();
        yRepeat = UShort.parseUShort( in ).getCharValue();
        readVertexRefs( in, 2 );

        // Counts the four header words plus one per vertex reference.
        return 4 + vertexrefs.size();
    }

    public String toString() {
        return UShort.toHexString( id ) + " Facade";
    }

    public void write( OutputStream out ) throws IOException, PSDLWriteException {
        // Write requires exactly two vertices and throws before anything is written.
        if( vertexrefs.size() != 2 ) throw new PSDLWriteException( "Attribute 0x005e requires two vertices" );
        writeID( out );
        bottom.write( out );
        top.write( out );
        UShort.write(xRepeat, out);
        UShort.write(yRepeat, out);
        writeVertexRefs( out );
    }

    public void addOffsets( int vertex_offset, int height_offset, int texture_offset, int blocksOffset ) {
        super.addOffsets( vertex_offset, height_offset, texture_offset, blocksOffset );
        bottom.setIndex( (char)(height_offset + bottom.getIndex()));
        top.setIndex( (char)(height_offset + top.getIndex()));
    }

    public long getLength() {
        // One more than the count from read, for the id that write emits first.
        return 5 + vertexrefs.size();
    }
}
