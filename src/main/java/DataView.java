import java.awt.Component;

/**
 * What a list view shows beside its table for the selected rows.
 */
public interface DataView {
  Component getComponent();
}
