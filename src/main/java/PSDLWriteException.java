/**
 * Thrown when an attribute can't be written as it stands, e.g. with the wrong number of vertices.
 */
public class PSDLWriteException extends Exception {
  public PSDLWriteException(String message) {
    super(message);
  }
}
