package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseListener;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;

/**
 * Panel with a simple html editor for displaying help information.
 *
 */

public class HelpPanel extends JPanel implements LayoutConstants, HyperlinkListener {

    static private final MouseListener mouseHandler = new ListMouseAdapter();

    static private final Insets padding = new Insets(2, 2, 2, 2);

    static private final Color background = Color.decode("#FAFAD2");

    private Action model;
    private FormSection layoutSpec;

    private JEditorPane editorPane;

    /** Create a help panel with the other components.
     *
     * @param model Model providing help text.
     *
     * @pre model != null
     * @pre layoutSpec != null
     */
    HelpPanel(Action model, FormSection layoutSpec) {
        this.model = model;
        this.layoutSpec = layoutSpec;

        // One shared listener serves every help panel, since it is static.
        addMouseListener(mouseHandler);

        buildLayout();
    }

    private void addEditor(JPanel mainPanel) {
        editorPane = new JEditorPane("text/html", "");
        editorPane.setBackground(background);
        editorPane.setEditable(false);
        editorPane.addHyperlinkListener(this);

        // Scroll pane for allowing large amount of help text
        JScrollPane scrollPane = new JScrollPane(editorPane);

        // 0 = default, 1 = west, 2 = north
        byte location = model.getHelpLocation();

        // Location 0 is resolved here: a 250-pixel help column beside the form is used unless form
        // plus column would exceed WINDOW_SIZE.width. For example, a 600-wide form in an 800-wide
        // window needs 850, so the help goes north.
        if (location == 0) {
        	// Set default location to be the one taking the least space in the
        	// panel
        	if (250+layoutSpec.getComponent().getPreferredSize().width > WINDOW_SIZE.width)
        		location = 2;
        	else
        		location = 1;
        }

        // North placement gets a short 250x100 strip; west placement gets a 250x250 column.
        if (location == 2) {
            scrollPane.setPreferredSize(new Dimension(250, 100));
            mainPanel.add(scrollPane, BorderLayout.NORTH);
        }
        else {
            scrollPane.setPreferredSize(new Dimension(250, 250));
            mainPanel.add(scrollPane, BorderLayout.WEST);
        }
    }

    /** Get the panel before this one.
     *
     * @return Previous panel, or null.
     *
     * @pre true
     */
    HelpPanel getPrevious() {
        Action previous = model.getPrevious();
        return (previous==null) ? null : previous.getHelpPanel();
    }

    /** Get the panel after this one.
     *
     * @return Next panel, or null.
     *
     * @pre true
     */
    HelpPanel getNext() {
        Action next = model.stepForward();
        return (next==null) ? null : next.getHelpPanel();
    }

    /** Get the layout specification for this panel.
     *
     * @return Layout specification.
     *
     * @pre true
     */
    FormSection getLayoutSpec() {
        return layoutSpec;
    }

    /** Get the  model that this panel displays.
     *
     * @return Model.
     *
     * @pre true
     */
    Action getModel() {
        return model;
    }

    /** Should this panel act as an expandable list or a single panel?
     *
     * @return true if the model is expandable.
     *
     * @pre true
     */
    boolean isExpandable() {
        return model.isExpandable();
    }

    /** Should this panel stretch to the available display area?
     *
     * @return true if the contained form should stretch.
     *
     * @pre true
     */
    boolean canStretch() {
        return model.canStretch();
    }



    //
    // Implementation of HyperLinkListener interface.
    //

    public void hyperlinkUpdate(HyperlinkEvent event) {
        if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            // Assumes the model's view is a WizardPanel; any other view type throws
            // ClassCastException.
            CmsApplet cx = model.ownerPanel.context;
            // The document base set in setContent lets the link handler resolve relative links.
            java.net.URL base = ((HTMLDocument) editorPane.getDocument()).getBase();
            cx.getDeviceInfo().showUrls(base, event.getURL());
        }
        else if (event.getEventType() == HyperlinkEvent.EventType.ENTERED)
            setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        else if (event.getEventType() == HyperlinkEvent.EventType.EXITED)
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }



    //
    // Private methods.
    //

    /**
     * Construct the layout for the panel.
     */
    private void buildLayout() {
        setLayout(new BorderLayout(6, 6));
        setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

        // Add banner
        JPanel banner = new JPanel(new FlowLayout(FlowLayout.LEFT));
        add(banner, BorderLayout.NORTH);

        // Add main panel
        JPanel mainPanel = new JPanel(new BorderLayout());
        add(mainPanel);

        JPanel formPanel = new JPanel(new GridBagLayout());
        formPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        mainPanel.add(formPanel, BorderLayout.CENTER);

        GridBagConstraints layoutConstraints = new GridBagConstraints();
        layoutConstraints.insets = padding;
        layoutConstraints.gridy = 0;

        banner.setBackground(Color.gray);

        JLabel nameLabel = new JLabel(model.getTitle());
        nameLabel.setForeground(Color.white);
        banner.add(nameLabel);

        // addEditor must run after mainPanel exists, since it places the help pane into mainPanel
        // north or west of the form.
        addEditor(mainPanel);

        // The form's GridBag anchor, fill and weights come from the layout specification's
        // constraint values.
        LayoutConstraints size = layoutSpec.getConstraints();
        layoutConstraints.anchor = size.getStart();
        layoutConstraints.fill = size.getEnd();
        layoutConstraints.weightx = size.hasFirst();
        layoutConstraints.weighty = size.hasSecond();
        formPanel.add(layoutSpec.getComponent(), layoutConstraints);
    }

    /** Set the textual content for the panel.
     *
     * @param url Base URL for relative references in the HTML content.
     *
     * @param helpText HTML content for display.
     *
     * @pre url != null
     * @pre helpText != null
     *
     */
    void setContent(java.net.URL url, String helpText) {
        ((HTMLDocument) editorPane.getDocument()).setBase(url);
        // The help text is wrapped with a smaller font size; a closing font tag is not emitted.
        editorPane.setText(new StringBuffer("<html><font size=-1>").append(helpText).append("</html>").toString());
    }
}
