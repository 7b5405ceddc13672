package unnamed;

import javax.swing.JToolBar;

/**
 * The toolbar of the applet: buttons for a subset of the menu bar's entries, taken from the
 * context's layers.
 */
public class ToolBarMenu extends CmsMenuSystem {

    public ToolBarMenu(CmsApplet context, String[] keys) {
        super(context, keys, null);
    }

    protected void addItems() {
        // The items come from the context's layers, not from the keys passed in.
        menuItems = menuContext.getLayers();
    }

    protected void declareItems() {
        toolBar = new MenuToolBar(this);
    }

    public JToolBar getToolBar() {
        // The cast holds only if MenuToolBar's component is a JToolBar; otherwise it throws
        // ClassCastException.
        return (JToolBar) toolBar.getComponent();
    }
}
