import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

/**
 * A city's INST file: the objects placed on its blocks, each stored with its block index + 1.
 */
public class INSTFile {
  /**
   * The lists to write, one per block in block order.
   */
  protected Vector lists = new Vector();

  public INSTFile() {
  }

  /**
   * Reads every component into the INST list of its block. Components of no block of the list go
   * to unplaced, or are dropped when it is null.
   */
  public INSTFile(String fileName, BlockList blocks, INSTList unplaced, ProgressWindow monitor)
         throws IOException {
    File file = new File(fileName);
    InputStream in = new BufferedInputStream(new FileInputStream(file));
    try {
      if (monitor != null) {
        monitor.setNote("Reading components");
        monitor.setMinimum(0);
        monitor.setMaximum((int)file.length());
      }
      int total = (int)file.length();
      while (in.available() > 0) {
        int block = UShort.parseUShort(in).getCharValue() - 1;
        INSTComponent component = new INSTComponent();
        component.read(in);
        if (block >= 0 && block < blocks.size())
          blocks.blockAt(block).getINSTList().add(component);
        else if (unplaced != null)
          unplaced.add(component);
        if (monitor != null)
          monitor.setProgress(total - in.available());
      }
    } finally {
      in.close();
    }
  }

  /**
   * Adds the list of the next block.
   */
  public void addComponents(INSTList list) {
    lists.add(list);
  }

  public void write(String fileName) throws IOException {
    OutputStream out = new BufferedOutputStream(new FileOutputStream(fileName));
    try {
      for (int i = 0; i < lists.size(); i++) {
        INSTList list = (INSTList)lists.elementAt(i);
        for (int c = 0; c < list.size(); c++) {
          UShort.write((char)(i + 1), out);
          list.componentAt(c).write(out);
        }
      }
    } finally {
      out.close();
    }
  }
}
