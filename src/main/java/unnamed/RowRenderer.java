/*
 * Tree cell renderer for a HelpDialog that uses the owner's background colour for unselected rows,
 * shows each row's text as its tooltip, and clears the icon in one mode.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

class RowRenderer extends DefaultTreeCellRenderer
{
    public RowRenderer(HelpDialog owner,  int mode)
    {
        this.owner = owner;
        this.mode = 0;
        this.mode = mode;
    }

    public Component getTreeCellRendererComponent(JTree tree,
        Object value,
        boolean sel,
        boolean expanded,
        boolean leaf,
        int row,
        boolean hasFocus)
    {
        // The superclass sets the text and icon first, so clearing the icon afterwards takes
        // effect.
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

        // index rows are shown without icons
        if (this.mode == 1)
        {
            setIcon(null);
        }

        setBackgroundNonSelectionColor(owner.background);

        // Add tooltip to row
        this.setToolTipText(value.toString());

        return this;
    }

    private final HelpDialog owner;
    private int mode;
}
