package unnamed;

import javax.swing.JComponent;
import javax.swing.JMenuBar;

/**
 * Root group of the menu bar system, shown as a JMenuBar with no parent and an empty label.
 */
class MenuBarGroup extends MenuGroup
{
    private CmsMenuSystem system;

    MenuBarGroup(CmsMenuSystem system)
    {
        // With no parent group, propagateState stops at this root.
        super((MenuGroup) null, "");
        this.system = system;
        component = new JMenuBar();
    }

    /**
     * The menu bar is made with the root, so it exists even when no item is shown.
     */
    protected void createMenu(JComponent container)
    {
    }

    /**
     * Overridden because the root has no parent to ask; the inherited getSystem would dereference
     * a null parent.
     */
    CmsMenuSystem getSystem()
    {
        return system;
    }

    /**
     * Rebuilds the menus, then revalidates and repaints the bar for the added or removed menus.
     */
    void addToParent()
    {
        rebuild();
        component.revalidate();
        component.repaint();
    }
}
