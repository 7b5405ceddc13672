/*
 * A menu item filter that accepts a holder only when its text satisfies every StringMatcher in the
 * rule list. The list is taken from the owner's first-page items when the matcher is built.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

class RuleMatcher implements MenuItemFilter
{
    private final PopupMenuPanel owner;
    private List rules;
    private RuleMatcher(PopupMenuPanel owner){this.owner=owner;rules = owner.menuContext.getFirstPageItems();}
    RuleMatcher(PopupMenuPanel owner, PlaceholderOne marker){this(owner);}
    /**
     * Checking stops at the first matcher that fails. An empty rule list accepts any text.
     */
    public boolean canClose(KeyValueHolder holder) throws NetworkException
    {
        boolean allMatch=true;
        String text=holder.getText();
        List list=rules;
        for(Iterator it=list.iterator(); it.hasNext(); ) {
            StringMatcher matcher=(StringMatcher)it.next();
            if(!matcher.matches(text)) {
                allMatch=false;
                break;
            }
        }
        return allMatch;
    }
}
