package unnamed;

/**
 * Context menu command that only displays a warning that it applies when the
 * topology view is open.
 */

public final class TopologyViewCommand
        implements MenuItemHandler {

    // ------------------------------ FIELDS -------------------------------

    CmsApplet context;
    boolean showing;

    // -------------------------- CONSTRUCTORS ---------------------------

    /**
     * CTOR.
     *
     * @param context the application context
     */
    public TopologyViewCommand(final CmsApplet context) {
        // The context supplies the settings used to show the dialog.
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
        // showing stays true only for as long as showWarning blocks.
        showing = true;
        context.getSettings().showWarning("Warning","This command is only applicable when the topology view is open.");
        showing = false;
    }
}
