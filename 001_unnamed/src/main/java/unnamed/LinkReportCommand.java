package unnamed;

/**
 * Link report command for the context menu. It only displays a warning asking
 * the user to open the Topology View and choose a link first.
 */

public final class LinkReportCommand
        implements HelpHost {

    // ------------------------------ FIELDS -------------------------------

    CmsApplet context;
    /**
     * True only while run() is showing its dialog; isRunning reports this flag.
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
    public void setProperty(final String name, final String value) {
        // No properties to set.
    }

    /**
     * {@inheritDoc}
     */
    public ManagedFrame getProfile(final String name) {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isRunning(final String name) {
        return showing;
    }

    /**
     * Run this command by displaying a warning.
     *
     * @param name name of this ContextMenuProvider
     */
    public void run(final String name) {
        // The flag is set around the dialog call, so isRunning is true only while showDialog has
        // not returned.
        showing = true;
        context.getSettings().showDialog("Warning", "Please open Topology View and choose a link first " +
                                       "before running Link Report.");
        showing = false;
    }
}
