/*
 * A Vector of Height objects, with heightAt casting the element at an index.
 */
import java.util.Vector;

public class HeightList extends Vector {
  public Height heightAt(int index) {
    return (Height)elementAt(index);
  }
}
