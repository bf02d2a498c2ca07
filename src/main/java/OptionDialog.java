public class OptionDialog {
  public OptionDialog(MainWindow w) {}
  public void show() {}
}
