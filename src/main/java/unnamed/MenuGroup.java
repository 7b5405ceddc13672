/*
 * Builds a tree of Swing menus from path strings and keeps it shown according to enable requests.
 * addPath consumes one token per level, reusing or creating a group for each inner token and a
 * leaf or separator for the last. attach then creates the JMenu of each enabled group and attaches
 * the children beneath it, and rebuild refills an existing menu with only enabled children,
 * trimming needless separators. The enabled state is a count of requests rather than a plain flag.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JMenu;

class MenuGroup extends MenuItemBase
{
    MenuGroup(MenuGroup parent, String label)
    {
        super(parent, label);
    }

    protected CmsMenuItem addLeaf(String label)
    {
        CmsMenuItem item = null;

        // The label "-----" adds a separator and returns null, so callers get no item back for it.
        if (label.equals("-----"))
        {
            SeparatorItem sep = createSeparator();
            this.children.add(sep);
        }
        else
        {
            item = createItem(label);
            this.children.add(item);
        }
        return item;
    }

    /**
     * Example: tokens File and Save make this group find or create a File group, which then adds a
     * Save leaf; the tokenizer must hold at least one token.
     */
    CmsMenuItem addPath(StringTokenizer path)
    {
        String key = path.nextToken();
        CmsMenuItem item = null;

        if (! path.hasMoreElements())
        {
            item = addLeaf(key); // last element in path
        }
        else
        {
            item = addNestedPath(key, path); // more elements to go...
        }
        return item;
    }


    protected CmsMenuItem addNestedPath(String key, StringTokenizer path)
    {
        MenuGroup item = null;
        CmsMenuItem retval = null;

        item = findGroup(key);
        if (item == null)
        {
            item = createGroup(key);
            this.children.add(item);
        }
        retval = item.addPath(path);
        return retval;
    }

    private void refreshChildren()
    {
        if (this.children == null)
        {
            return;
        }
        for (Iterator it = this.children.iterator(); it.hasNext();)
        {
            MenuItemBase item = (MenuItemBase)it.next();
            item.attach(this.component);
        }
    }

    void attach(JComponent parent)
    {
        if (!enabled)
        {
            return;
        }
        createMenu(parent);
        refreshChildren();
    }

    protected void createMenu(JComponent parent)
    {
        this.component = new JMenu(super.label);
        parent.add(this.component);
    }

    protected MenuGroup createGroup(String label)
    {
        return new MenuGroup(this, label);
    }

    protected CmsMenuItem createItem(String label)
    {
        return new CmsMenuItem(this, label);
    }

    protected SeparatorItem createSeparator()
    {
        return new SeparatorItem(this);
    }

    /**
     * Any child with the label is cast to MenuGroup, so a leaf already using that label makes the
     * cast throw ClassCastException.
     */
    private MenuGroup findGroup(String label)
    {
        MenuGroup retval = null;
        MenuItemBase item = null;
        for (Iterator it = this.children.iterator(); it.hasNext();)
        {
            item = (MenuItemBase)it.next();
            if (label.equals(item.label))
            {
                retval = (MenuGroup)item;
                break;
            }
        }
        return retval;
    }

    void setEnabledState(boolean enabled)
    {
        // Example: two enable calls and then one disable leave enableCount at 1, so the group
        // stays enabled and propagateState receives false.
        boolean changing = this.enabled;
        if (enabled)
        {
            this.enableCount++;
        }
        else
        {
            this.enableCount--;
        }
        this.enabled = (this.enableCount > 0);
        changing = (this.enabled != changing);

        propagateState(changing);
    }

    protected void rebuild()
    {
        // Needs the component set by an earlier attach or createMenu.
        this.component.removeAll();
        if (this.children == null)
        {
            return;
        }

        // Separators are held back until an enabled item follows, which drops leading, repeated
        // and trailing ones: children sep, A, sep, sep, B, sep yield A, sep, B.
        boolean nonSeparator = false;
        SeparatorItem pendingSeparator = null;

        for (Iterator it = this.children.iterator(); it.hasNext();)
        {
            MenuItemBase child = (MenuItemBase)it.next();
            if (child.enabled)
            {
                if (child instanceof SeparatorItem)
                {
                    if (nonSeparator)
                    {
                        pendingSeparator = (SeparatorItem)child;
                    }
                    continue;
                }

                if (pendingSeparator != null)
                {
                    pendingSeparator.addToParent();
                    pendingSeparator = null;
                }
                child.addToParent();
                nonSeparator = true;
            }
        }
    }

    void addToParent()
    {
        this.parent.component.add(this.component);
        rebuild();
    }

    // fields
    private List children = new Vector();
    /**
     * The group is enabled only while this stays above zero; it is never clamped, so extra
     * disables push it negative and need matching enables.
     */
    private int enableCount; // net count of enable requests
}
