import java.awt.Component;

/**
 * A data view whose Swing component is set by its subclass.
 */
public class DefaultDataView implements DataView {
  protected Component component;

  public Component getComponent() {
    return component;
  }
}
