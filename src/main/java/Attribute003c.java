/*
 * Holds a facade-bound block attribute made of a 16-bit shade value, a top height reference and
 * exactly two vertex references. read takes them from the stream in that order, write emits the id
 * and then the same fields, and addOffsets shifts the height reference along with the superclass's
 * offsets.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Attribute003c extends VertexListAttribute {
    public int shade;
    public HeightRef top;
    public Attribute003c() {
        id = 0x003C;
    }

    public long read( InputStream in, long len ) throws IOException {
        shade = UShort.parseUShort( in ).getCharValue();

        top = new HeightRef( UShort.parseUShort( in ));

        readVertexRefs( in, 2 );

        // Counts the shade and top words plus one per vertex reference.
        return vertexrefs.size() + 2;
    }

    public String toString() {
        return UShort.toHexString( id ) + " Facade bound";
    }

    public void write( OutputStream out ) throws IOException, PSDLWriteException {
        if( vertexrefs.size() != 2 ) throw new PSDLWriteException( "Attribute " + toHexString() + " requires two vertices" );
        writeID( out );
        UShort.write( (char)shade, out );
        top.write( out );
        writeVertexRefs( out );
    }

    public void addOffsets( int vertex_offset, int height_offset, int texture_offset, int blocksOffset ) {
        super.addOffsets( vertex_offset, height_offset, texture_offset, blocksOffset );
        top.setIndex( (char)(height_offset + top.getIndex()));
    }

    public long getLength() {
        return 3 + vertexrefs.size();
    }
}
