/**
 * Called with the selected blocks; BlockView accepts an empty array too.
 */
public interface BlockSelectionListener {
  void blocksSelected(Object[] blocks);
}
