package unnamed;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * This panel displays a message with an optional icon and extra field.
 */
public class InfoPanel extends WizardPanel {

    private String message; // The message
    private Action extra; // Extra information to display
    private ManagedFrame context; // The frame containing this panel
    private String mainTitle; // The main title of the panel
    private int iconId; // The icon to display

    /**
     * Construct an "information" panel.
     * 
	 * @param controller
	 *            the page's owner
	 * @param context
	 *            the dialog being controlled
     * @param mainTitle the main title of the panel
     * @param message the message to display on this panel
     * @param extra the extra information to associate with this panel
     * @param iconId the ID of the icon to use.
     */
    public InfoPanel(CmsApplet controller, ManagedFrame context,
            String mainTitle, String message, Action extra, int iconId) {
        super(controller, false);
        this.context = context;
        this.mainTitle = mainTitle;
        this.message = message;
        this.extra = extra;
        this.iconId = iconId;
    } // end of constructor

    /**
     * Build the message panel.
     */
    protected void buildContent() {

        // The title, panel index and closable flag are set each time the content is built, before
        // any content is added.
        setTitle(mainTitle);
        setPanelIndex(1);
        getController().setFinalPage(false);

        // Get the icon for the message
        Icon icon = CmsMessageDialog.getIcon(iconId);

        // Create an indicator and the message
        if (icon != null) {
            // The icon is optional; when getIcon returns null the panel shows only the message
            // section, with no indicator.
            JComponent component = new JLabel(icon);
            component.setBorder(BorderFactory
                    .createEmptyBorder(2, 2, 2, 2));
            Action indicator = new ComponentField(component);
            // The indicator is offset by the insets given here so that it sits beside the message
            // section that follows.
            indicator.setDatePart(new LayoutConstraints(18, 0, 0));
            addVisitor(indicator);

        } // end of if

        // Create a section for our content
        FormSection fs = new FormSection();
        addVisitor(fs);

        // Create a message field
        fs.addVisitor(new MessageField(CmsMessageDialog.toHtml(message)));

        // Add any extra fields
        if (extra != null) {
            // The extra action, when present, is added after the message, so it always appears
            // below the text.
            fs.addVisitor(extra);
        } // end of if

    } // end of buildContent()

} // end of class InfoPanel
