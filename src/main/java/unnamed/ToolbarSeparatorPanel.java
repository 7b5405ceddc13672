/*
 * SeparatorItem for a MenuGroup whose createSeparator supplies a JToolBar.Separator, the separator
 * class built for toolbars.
 */
package unnamed;

import javax.swing.JSeparator;
import javax.swing.JToolBar;

public class ToolbarSeparatorPanel extends SeparatorItem {

    ToolbarSeparatorPanel(MenuGroup menugroup)
    {
        super(menugroup);
    }

    protected JSeparator createSeparator()
    {
        return new JToolBar.Separator();
    }
}
