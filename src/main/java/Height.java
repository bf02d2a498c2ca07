/**
 * A height shared by the attributes that refer to it by index.
 */
public class Height {
  protected float height;

  public Height(float height) {
    this.height = height;
  }

  public float getHeight() {
    return height;
  }

  public String toString() {
    return "" + height;
  }
}
