package unnamed;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

/**
 * Separator node of a menu system. It is always enabled, but it is shown only between two
 * shown items (MenuGroup.rebuild), and it does not count for the enabled state of its group.
 */
class SeparatorItem extends MenuItemBase
{
    SeparatorItem(MenuGroup parent)
    {
        super(parent, "-----");
        // Enabled is fixed at true; rebuild decides whether it is shown.
        this.enabled = true;
    }

    protected JSeparator createSeparator()
    {
        // A popup separator, so it draws correctly inside popup menus.
        return new JPopupMenu.Separator();
    }

    void attach(JComponent parent)
    {
        // A new separator is made on each attach; addToParent reuses it, so attach must run first.
        this.component = createSeparator();
        parent.add(this.component);
    }

    void addToParent()
    {
        this.parent.component.add(this.component);
    }
}
