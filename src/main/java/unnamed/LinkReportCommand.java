package unnamed;

/**
 * Link report command for the context menu. It only displays a warning asking
 * the user to open the Topology View and choose a link first.
 */

public final class LinkReportCommand
        implements MenuItemHandler {

    // ------------------------------ FIELDS -------------------------------

    CmsApplet context;
    /**
     * True only while invoke() is showing its dialog; hasItem reports this flag.
     */
    boolean showing;

    // -------------------------- CONSTRUCTORS ---------------------------

    /**
     * CTOR.
     *
     * @param context the application context
     */
    public LinkReportCommand(final CmsApplet context) {
        this.context = context;
    }

    // ------------------- INTERFACE ContextMenuProvider -------------------

    /**
     * {@inheritDoc}
     */
    public void setArgument(final String name, final String value) {
        // No properties to set.
    }

    /**
     * {@inheritDoc}
     */
    public ManagedFrame getFrame(final String name) {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public boolean hasItem(final String name) {
        return showing;
    }

    /**
     * Run this command by displaying a warning.
     *
     * @param name name of this ContextMenuProvider
     */
    public void invoke(final String name) {
        // The flag is set around the dialog call, so hasItem is true only while showWarning has
        // not returned.
        showing = true;
        context.getSettings().showWarning("Warning", "Please open Topology View and choose a link first " +
                                       "before running Link Report.");
        showing = false;
    }
}
