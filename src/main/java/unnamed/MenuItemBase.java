package unnamed;

import javax.swing.JComponent;

/**
 * Node of a menu system: a group (MenuGroup), an item (CmsMenuItem) or a separator
 * (SeparatorItem). A node is shown only while enabled; a change of that state is passed to the
 * parent group, which stays enabled while any of its children is.
 */
abstract class MenuItemBase
{
    protected MenuGroup parent;

    protected String label;

    protected boolean enabled;

    /** The Swing component that shows this node, once created by attach. */
    protected JComponent component;

    MenuItemBase(MenuGroup parent, String label)
    {
        this.parent = parent;
        this.label = label;
    }

    /**
     * Creates the component of this node and adds it to the given parent component.
     */
    abstract void attach(JComponent parent);

    /**
     * Adds the component of this node to the component of its parent group again.
     */
    abstract void addToParent();

    protected void propagateState(boolean changed)
    {
        // Only a change is passed up, so the walk stops at the first group whose state stays the
        // same, or at the root.
        if (changed && this.parent != null)
        {
            // The parent gets this node's new state and decides for itself whether to stay
            // enabled.
            this.parent.setEnabledState(this.enabled);
        }
    }

    CmsMenuSystem getSystem()
    {
        // Recurses up to the root group, whose override ends the walk.
        return this.parent.getSystem();
    }

    JComponent getComponent()
    {
        return this.component;
    }
}
