/*
 * Texture attribute whose stored value is shifted: read maps a stored n to texture index n-1+256,
 * falling back to Config's list, and write reverses it, so a stored 1 gives index 256.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Attribute0051 extends TextureAttribute {

    public Attribute0051() {
        id = 0x0051;
    }

    public void setLists( VertexList v, HeightList h, TextureList t ) {
        list = t;
    }

    public long read( InputStream in, long len ) throws IOException {
        if( list == null ) list = Config.getTextureList();
        int texture = UShort.parseUShort( in ).getCharValue()-1+256;
        ref = new TextureMapRef(texture,list);
        return 1L;
    }

    public void write( OutputStream out ) throws IOException {
        writeID( out );
        UShort.write( (char)(ref.getIndex()-256+1), out );
    }
}
