package unnamed;

import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
 * Root group of a popup menu system, shown as a JPopupMenu. Like the toolbar it keeps only the
 * last token of a path, so ">Popup>VLAN..." shows as "VLAN..."; its items run the menu bar item
 * of the same key where the menu bar has one (GroupNode).
 */
class PopupMenuRoot extends GroupNode
{
    private CmsMenuSystem system;

    PopupMenuRoot(CmsMenuSystem system)
    {
        // The root has no parent group and an empty name.
        super((MenuGroup) null, "");
        this.system = system;
        component = new JPopupMenu();
    }

    CmsMenuItem addPath(StringTokenizer tokenizer)
    {
        // An empty path makes StringTokenizer throw NoSuchElementException here.
        String menuKey = tokenizer.nextToken();
        while (tokenizer.hasMoreElements())
        {
            menuKey = tokenizer.nextToken();
        }
        return addLeaf(menuKey);
    }

    /**
     * The popup menu is made with the root, so it exists even when no item is shown.
     */
    protected void createMenu(JComponent container)
    {
    }

    CmsMenuSystem getSystem()
    {
        return system;
    }

    void addToParent()
    {
        // There is no parent menu to join, so the root only rebuilds its own popup.
        rebuild();
    }
}
