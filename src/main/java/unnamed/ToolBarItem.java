package unnamed;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * Toolbar item: a button showing the icon of its menu entry. A click runs the menu bar item of
 * the same key (LockableMenuItem).
 */
class ToolBarItem extends LockableMenuItem implements IconActionListener
{
    ToolBarItem(MenuGroup parent, String label)
    {
        super(parent, label);
    }

    public Icon getIcon()
    {
        return this.itemDef.icon;
    }

    /**
     * Like the menu item, a hidden item or one built by a component factory gets no button here.
     */
    void attach(JComponent container)
    {
        // On an early return no button is created and component is left unchanged.
        if (!this.enabled || this.itemDef.hasCallback())
        {
            return;
        }
        ToolbarButton button = new ToolbarButton(this);
        // The label is used as the tooltip, because the button shows only the icon.
        button.setToolTipText(super.label);
        super.component = button;
        container.add(super.component);
    }
}
