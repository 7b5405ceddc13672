/*
 * Arranges children in a grid of equal cells sized from the first child's preferred size, with as
 * many columns as fit the parent's width. doLayout and getPreferredSize share that column and row
 * arithmetic. Minimum and maximum sizes both return the preferred size, so a container honoring
 * them sizes the panel to exactly the grid. Both need a parent, whose width is read.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JPanel;

class WrapLayoutPanel extends JPanel
{
    private final PagePreviewOwner owner;
    protected int horizontalGap;
    protected int verticalGap;

    WrapLayoutPanel(PagePreviewOwner previewframe)
    {
        owner = previewframe;
        horizontalGap = 16;
        verticalGap = 10;
    }

    // Lays the components out in rows, all with the size of the first one
    public void doLayout()
    {
        Insets insets = getInsets();
        int x = insets.left + horizontalGap;
        int y = insets.top + verticalGap;
        int componentCount = getComponentCount();
        if(componentCount == 0)
            return;
        Dimension dimension = getComponent(0).getPreferredSize();
        int width = dimension.width;
        int height = dimension.height;

        int m = getParent().getSize().width;
        // At least one column even when the parent is narrower than one cell; a parent 600 wide
        // with cells 170 wide and gap 16 gives (600 - 16) / 186 = 3 columns.
        int columns = Math.max((m - horizontalGap) / (width + horizontalGap), 1);
        int rowCount = componentCount / columns;
        // Rounds the row count up: 7 components in 3 columns need 3 rows.
        if(rowCount * columns < componentCount)
            rowCount++;
        int val = 0;
        for(int j = 0; j < rowCount; j++)
        {
            for(int column = 0; column < columns; column++)
            {
                if(val >= componentCount)
                    return;
                getComponent(val++).setBounds(x, y, width, height);
                x += width + horizontalGap;
            }

            y += height + verticalGap;
            x = insets.left + horizontalGap;
        }

    }

    public Dimension getMaximumSize()
    {
        return getPreferredSize();
    }

    public Dimension getMinimumSize()
    {
        return getPreferredSize();
    }

    public Dimension getPreferredSize()
    {
        int componentCount = getComponentCount();
        // An empty panel reserves just one gap in each direction.
        if(componentCount == 0)
            return new Dimension(horizontalGap, verticalGap);
        Dimension dimension = getComponent(0).getPreferredSize();
        int width = dimension.width;
        int height = dimension.height;

        int m = getParent().getSize().width;
        int horizontalComponentCount = Math.max((m - horizontalGap) / (width + horizontalGap), 1);
        int verticalComponentCount = componentCount / horizontalComponentCount;
        if(verticalComponentCount * horizontalComponentCount < componentCount)
            verticalComponentCount++;
        // The 3-column, 3-row example with cells 170 by 220 gives 3 * 186 + 16 = 574 by 3 * 230 +
        // 10 = 700, before insets.
        int w = horizontalComponentCount * (width + horizontalGap) + horizontalGap;
        int h = verticalComponentCount * (height + verticalGap) + verticalGap;

        Insets insets = getInsets();
        return new Dimension((w + insets.left) + insets.right, h + insets.top + insets.bottom);
    }

}
