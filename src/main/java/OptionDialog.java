/*
 * Edits a copy of Config.texturePath held in a list model. Add appends a folder picked in a
 * directory chooser, Remove deletes the selected entries, OK copies the model back into
 * Config.texturePath, and Cancel only closes. Because the dialog is modal, showing it blocks the
 * caller until one of the last two buttons disposes it.
 */
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The settings: the folders searched for textures. OK keeps the changes, Cancel drops them.
 */
public class OptionDialog extends JDialog implements ActionListener {
  /**
   * The labels double as action commands, and actionPerformed compares against this same array, so
   * renaming a label changes both at once.
   */
  protected static final String[] BUTTONS = { "Add...", "Remove", "OK", "Cancel" };

  protected DefaultListModel folders = new DefaultListModel();
  protected JList folderList = new JList(folders);
  protected JFileChooser chooser = new JFileChooser();

  public OptionDialog(MainWindow owner) {
    // The true argument makes the dialog modal.
    super(owner, "Options", true);
    for (int i = 0; i < Config.texturePath.size(); i++)
      folders.addElement(Config.texturePath.elementAt(i));
    chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    JPanel buttons = new JPanel();
    for (int i = 0; i < BUTTONS.length; i++) {
      JButton button = new JButton(BUTTONS[i]);
      button.addActionListener(this);
      buttons.add(button);
    }
    getContentPane().add(new JLabel("Texture folders:"), BorderLayout.NORTH);
    getContentPane().add(new JScrollPane(folderList), BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);
    setSize(420, 260);
    setLocationRelativeTo(owner);
  }

  public void actionPerformed(ActionEvent e) {
    String command = e.getActionCommand();
    if (BUTTONS[0].equals(command)) {
      if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
        folders.addElement(chooser.getSelectedFile().getPath());
    } else if (BUTTONS[1].equals(command)) {
      int[] rows = folderList.getSelectedIndices();
      // Rows are removed from the highest index down, so each removal leaves the indices still to
      // remove unchanged. With rows 1 and 3 selected, 3 goes first, then 1; going up instead would
      // remove 1 and then what had been row 4.
      for (int i = rows.length - 1; i >= 0; i--)
        folders.remove(rows[i]);
    } else {
      // The texture maps hold Config.texturePath itself, so it is changed in place.
      if (BUTTONS[2].equals(command)) {
        Config.texturePath.clear();
        for (int i = 0; i < folders.size(); i++)
          Config.texturePath.add(folders.elementAt(i));
      }
      // This else catches every command other than Add and Remove, so both OK and Cancel close the
      // dialog here.
      dispose();
    }
  }
}
