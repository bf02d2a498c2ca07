import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * This attribute describes the display of the roof.
 *
 */
public class Attribute0060 extends VertexListAttribute {

    public HeightRef height;
    char nVertices;

    public Attribute0060() {
        id = 0x0060;
    }


    /**
     * Get the number of vertices that make up this polygon. The number of vertices must be
     * at least 3.
     *
     * @return nVertices
     */
    public int nVertices(){
        return vertexrefs.size();
    }

    public long read( InputStream in, long len ) throws IOException {
        long size = 0;
        if( id == 0x60 ){
	    // The stream stores the count minus one, so a stored 2 means a triangle. write
	    // subtracts the 1 again.
	    nVertices = (char)(UShort.parseUShort( in ).getCharValue()+1);
            ++size;
	}
        height = new HeightRef( UShort.parseUShort( in ));
        ++size;
        // For ids other than 0x60 the count is not in the stream, so nVertices must be set before
        // read.
        readVertexRefs( in, nVertices );
        size += vertexrefs.size();

        // The count value (0x60 only), the height, and one per vertex ref.
        return size;
    }

    public void write( OutputStream out ) throws IOException, PSDLWriteException {
        // The count of id 0x60 is written from the list, which needs at least 3 vertices.
        if( id == 0x60 ? vertexrefs.size() < 3 : vertexrefs.size() != nVertices )
            throw new PSDLWriteException( "Attribute 0x" +Integer.toHexString(id)+" requires " + (int)nVertices + " vertices" );
        writeID( out );
        if( id == 0x60 ) UShort.write( (char)(nVertices()-1), out );
        height.write( out );
        writeVertexRefs( out );
    }

    public void addOffsets( int vertex_offset, int height_offset, int texture_offset, int blocksOffset ) {
        super.addOffsets( vertex_offset, height_offset, texture_offset, blocksOffset );
        // The height index is rebased by height_offset and wraps past 65535 through the char cast.
        height.setIndex( (char)(height_offset + height.getIndex()));
    }

    public String toHexString() {
        return "";
    }

    public long getLength() {
        if( id != 0x60 )return 1+super.getLength();
	// Fewer than 3 vertices returns 0. Otherwise it counts id, count and height plus refs, e.g. 6
	// for a triangle.
	if( vertexrefs.size() < 3 ){
            return 0;
        }else{
	    return 3 + vertexrefs.size();
	}
    }

    public String toString() {
        String out = UShort.toHexString( id ) + " roof triangle fan";
        if( id != 0x60 ) out += " ("+ (int)nVertices + " vertices)";
        return out;
    }
}
