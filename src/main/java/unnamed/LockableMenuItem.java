/*
 * Menu item that, when invoked, forwards to the menu-system item named by its definition's target
 * key if the menu system has one, and otherwise runs the normal CmsMenuItem action.
 */
package unnamed;

public class LockableMenuItem extends CmsMenuItem
{
    LockableMenuItem(MenuGroup parent, String label)
    {
        super(parent, label);
    }

    void invoke()
    {
        CmsMenuSystem ms = this.menuContext.getHandler();
        if (ms.hasItem(this.itemDef.targetKey))
        {
            ms.invokeItem(this.itemDef.targetKey);
        }
        else
        {
            super.invoke();
        }
    }
}
