/*
 * Builds and shows modal message dialogs. A private constructor lays out an icon, the message
 * turned into HTML and a row of buttons chosen by the type. Static helpers each create one dialog
 * and call showFrame on it. The desktop variants pass no parent frame and take the applet from the
 * desktop's context, while the frame variants use the frame as parent and its window as the
 * applet. The ask methods read value after showFrame returns, and the static accessors setValue
 * and getCloseListener give outside code access to the private answer and close listener.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * Modal message dialog. The type sets the icon and buttons: 1 info, 2 error, 3 warning, 4 yes/no,
 * 5 text input. value holds the answer set by the button listeners.
 */
public final class CmsMessageDialog extends ManagedFrame {
    /**
     * The answer slot, null until something assigns it through setValue; askYesNo and
     * askYesNoForFrame cast it to Boolean.
     */
    private Object value;

    /**
     * One instance serves as the OK button of types 1 to 3 and the Cancel button of type 5.
     */
    private ActionListener closeListener;

    private CmsMessageDialog(CmsApplet applet, ManagedFrame parent, String title,
            String message, int type) {
        super(applet, title, parent, true, false, false, false, false);
        // Created before the button switch below, which attaches it.
        this.closeListener = new ResetActionListener(this);
        // Cast to JComponent because setBorder is not available on the Container that
        // getContentPane returns.
        JComponent content = (JComponent) getContentPane();
        content.setLayout(new BorderLayout(6, 6));
        Border border = BorderFactory.createEmptyBorder(6, 6, 6, 6);
        content.setBorder(border);
        // For a type outside 1 to 5 this is null, so no West panel is added and the message fills
        // the dialog.
        Icon icon = CmsMessageDialog.getIcon(type);
        if (icon != null) {
            JLabel iconLabel = new JLabel(icon);
            JPanel iconPanel = new JPanel();
            iconPanel.add(iconLabel);
            content.add(iconPanel, "West");
        }
        JPanel messagePanel = new JPanel();
        content.add(messagePanel, "Center");
        String html = CmsMessageDialog.toHtml(message);
        JLabel messageLabel = new JLabel(html);
        messagePanel.add(messageLabel);
        // The content pane takes the label's background so the gaps left by the 6-pixel border
        // match the message area.
        Color background = messageLabel.getBackground();
        content.setBackground(background);
        JPanel buttonPanel = new JPanel();
        content.add(buttonPanel, "South");

        // Any other type gets no buttons.
        switch (type) {
            case 1:
            case 2:
            case 3:
                JButton okButton = new JButton("OK");
                okButton.addActionListener(closeListener);
                buttonPanel.add(okButton);
                break;
            case 4:
                JButton yesButton = new JButton("Yes");
                JButton noButton = new JButton("No");
                yesButton.addActionListener(new SetFlagActionListener(this));
                noButton.addActionListener(new ClearFlagActionListener(this));
                buttonPanel.add(yesButton);
                buttonPanel.add(noButton);
                break;
            case 5: {
                // The input field sits beside the message label, and the OK listener gets a
                // reference to it so it can read the typed text.
                JTextField field = new JTextField(10);
                messagePanel.add(field);
                JButton inputOkButton = new JButton("OK");
                JButton inputCancelButton = new JButton("Cancel");
                inputOkButton.addActionListener(new TextFieldActionListener(field, this));
                inputCancelButton.addActionListener(closeListener);
                buttonPanel.add(inputOkButton);
                buttonPanel.add(inputCancelButton);
                break;
            }
            default:
                break;
        }
    }

    static void setValue(CmsMessageDialog dialog, Object value) {
        dialog.value = value;
    }

    static ActionListener getCloseListener(CmsMessageDialog dialog) {
        return dialog.closeListener;
    }

    /**
     * Looks up the current look and feel's option-pane icons. Types 4 and 5 share the question
     * icon, and any other type gives null.
     */
    public static Icon getIcon(int type) {
        Icon icon = null;
        switch (type) {
            case 1:
                icon = UIManager.getIcon("OptionPane.informationIcon");
                break;
            case 2:
                icon = UIManager.getIcon("OptionPane.errorIcon");
                break;
            case 3:
                icon = UIManager.getIcon("OptionPane.warningIcon");
                break;
            case 4:
            case 5:
                icon = UIManager.getIcon("OptionPane.questionIcon");
                break;
            default:
                break;
        }
        return icon;
    }

    /**
     * Text already holding "<html>", in any case, is returned as is. Otherwise newline-separated
     * lines become paragraphs in a smaller font, e.g. "a\nb" gives "<html><font
     * size=-1>a<p>b</html>". Empty lines vanish, because the tokenizer skips empty tokens.
     */
    public static String toHtml(String text) {
        // The lowercase copy serves only the search, so the original text is what gets wrapped or
        // returned; for example "<HTML>Hi" is returned unchanged.
        String lower = text.toLowerCase();
        int htmlIndex = lower.indexOf("<html>");
        if (htmlIndex == -1) {
            StringBuffer buffer = new StringBuffer("<html><font size=-1>");
            StringTokenizer tokenizer = new StringTokenizer(text, "\n");
            while (tokenizer.hasMoreTokens()) {
                buffer.append(tokenizer.nextToken());
                if (tokenizer.hasMoreTokens()) {
                    buffer.append("<p>");
                }
            }
            buffer.append("</html>");
            return buffer.toString();
        }
        return text;
    }

    /**
     * This relies on showFrame blocking until a button sets value. If the dialog closes without an
     * answer, value is null and unboxing it throws.
     */
    public static boolean askYesNo(DesktopPanel desktop, String title, String message) {
        CmsMessageDialog dialog = new CmsMessageDialog(desktop.context, (ManagedFrame) null, title, message, 4);
        dialog.showFrame();
        Boolean answer = (Boolean) dialog.value;
        return answer.booleanValue();
    }

    /**
     * Same as askYesNo, but the dialog is parented to the given frame and the applet comes from
     * frame.window.
     */
    public static boolean askYesNoForFrame(ManagedFrame frame, String title, String message) {
        CmsApplet applet = frame.window;
        CmsMessageDialog dialog = new CmsMessageDialog(applet, frame, title, message, 4);
        dialog.showFrame();
        Boolean answer = (Boolean) dialog.value;
        return answer.booleanValue();
    }

    /**
     * Displays the message with the error icon and an OK button; nothing is returned.
     */
    public static void showError(DesktopPanel desktop, String title, String message) {
        CmsApplet applet = desktop.context;

        new CmsMessageDialog(applet, (ManagedFrame) null, title, message, 2)
                .showFrame();
    }

    public static void showErrorForFrame(ManagedFrame frame, String title, String message) {
        CmsApplet applet = frame.window;
        new CmsMessageDialog(applet, frame, title, message, 2).showFrame();
    }

    public static void showInfo(DesktopPanel desktop, String title, String message) {
        CmsApplet applet = desktop.context;
        new CmsMessageDialog(applet, (ManagedFrame) null, title, message, 1)
                .showFrame();
    }

    /**
     * Same as showInfo, except that the given frame is the parent and frame.window supplies the
     * applet.
     */
    public static void showInfoForFrame(ManagedFrame frame, String title, String message) {
        CmsApplet applet = frame.window;

        new CmsMessageDialog(applet, frame, title, message, 1).showFrame();
    }

    /**
     * Only a frame-parented variant exists for warnings; type 3 gives the warning icon and a
     * single OK button.
     */
    public static void showWarning(ManagedFrame frame, String title, String message) {
        CmsApplet applet = frame.window;
        new CmsMessageDialog(applet, frame, title, message, 3).showFrame();
    }
}
