/*
 * Dialog frame for printing help. It offers three grouped radio buttons: current topics (the
 * default), current topics with subtopics, and all help, plus OK and Cancel buttons. OK goes to an
 * OptionActionListener and Cancel to an InternalFrameActionListener. The static accessors expose
 * the current and all buttons, the owner and the cancel listener. The subtopics choice is
 * therefore the case where neither exposed button is selected.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.Border;

final class PrintHelpDialog extends ManagedFrame {
    private final HelpDialog owner;

    private JRadioButton selectCurrent;

    private JRadioButton selectAll;

    private ActionListener cancelListener;

    PrintHelpDialog(HelpDialog owner) {
        super(HelpDialog.getApplet(owner), "Printing Help", owner, true);
        this.owner = owner;
        // Must be created before buildLayout, which attaches it to the Cancel button.
        this.cancelListener = new InternalFrameActionListener(this);
        this.buildLayout();
    }

    static JRadioButton getAllButton(PrintHelpDialog dialog) {
        return dialog.selectAll;
    }

    static HelpDialog getOwner(PrintHelpDialog dialog) {
        return dialog.owner;
    }

    static JRadioButton getCurrentButton(PrintHelpDialog dialog) {
        return dialog.selectCurrent;
    }

    static ActionListener getCancelListener(PrintHelpDialog dialog) {
        return dialog.cancelListener;
    }

    private void buildLayout() {
        JPanel choices = new JPanel();
        // BoxLayout axis value 1 is Y_AXIS, so the prompt and choices stack vertically.
        choices.setLayout(new BoxLayout(choices, 1));
        JLabel prompt = new JLabel("Please make a selection: ");
        choices.add(prompt);
        ButtonGroup group = new ButtonGroup();
        selectCurrent = new JRadioButton("Print Current Topics Only");
        // Mnemonics are key codes: 67 is C, 83 is S and 65 is A, each matching a letter of its
        // label.
        selectCurrent.setMnemonic(67);
        selectCurrent.setToolTipText("Print only the selected topics");
        group.add(selectCurrent);
        // "Current topics" is the choice selected when the dialog opens.
        selectCurrent.setSelected(true);
        choices.add(selectCurrent);
        JRadioButton selectSubtopics = new JRadioButton(
                "Include All Subtopics");
        selectSubtopics.setMnemonic(83);
        group.add(selectSubtopics);
        selectSubtopics.setToolTipText("Print current topics and their " + "subtopics");
        choices.add(selectSubtopics);
        selectAll = new JRadioButton("Print All Help");
        selectAll.setMnemonic(65);
        selectAll.setToolTipText("Print all the help topics");
        group.add(selectAll);
        choices.add(selectAll);
        JPanel buttons = new JPanel();
        JButton okButton = new JButton("OK");
        okButton.addActionListener(new OptionActionListener(this));
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(cancelListener);
        buttons.add(okButton);
        buttons.add(cancelButton);
        JPanel panel = new JPanel(new BorderLayout());
        // Replaces the layout passed to the constructor with one that has 6-pixel gaps.
        panel.setLayout(new BorderLayout(6, 6));
        Border border = BorderFactory.createEmptyBorder(6, 6, 6, 6);
        panel.setBorder(border);
        JLabel iconLabel = new JLabel(CmsMessageDialog.getIcon(5));
        // "West", "Center" and "South" are BorderLayout constraint strings.
        panel.add(iconLabel, "West");
        panel.add(choices, "Center");
        panel.add(buttons, "South");
        Container content = getContentPane();
        content.add(panel);
    }
}
