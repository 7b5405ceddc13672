/*
 * Lays out an HTML view tree for printing and splits it into pages. The constructor lays the tree
 * out at 1.3 times the page width. calculatePageCount then measures child view 1, picks a scale
 * fitting it to the page width, and walks its leaves to record page breaks in unscaled units.
 * paintPage draws one page by shifting child 1 up to that page's starting break and clipping to
 * the page height.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.ArrayList;

import javax.swing.text.BoxView;
import javax.swing.text.Element;
import javax.swing.text.View;

class PrintView extends BoxView {
    private final CmsPrinter owner;

    protected int pageNumberCount;
    protected ArrayList pageBreaks;
    protected double pageHeight;
    protected double currentBreak;
    protected int htmlHeight;
    protected int htmlWidth;
    private Rectangle allocation;
    protected double scale;
    protected int pageWidth;
    protected int pageHeightPx;

    public PrintView(CmsPrinter cmsprinter, Element element, View view, int i, int j)
    {
        // Axis 1 is the Y axis, so children stack vertically.
        super(element, 1);
        pageNumberCount = 0;
        pageBreaks = new ArrayList();
        pageHeight = 0.0D;
        currentBreak = 0.0D;
        htmlHeight = 0;
        htmlWidth = 0;
        scale = 0.0D;
        pageWidth = 0;
        pageHeightPx = 0;
        owner = cmsprinter;
        setParent(view);
        allocation = new Rectangle();
        pageWidth = i;
        pageHeightPx = j;
        CmsPrinter.getLog().write("PrintView.PrintView():");
        // The layout is made wider than the printable area; the scale computed in
        // calculatePageCount shrinks it back to pageWidth.
        calculatePageCount((int)((double)i * 1.3D), j);
    }
    protected void calculatePageCount(int i, int j)
    {
        CmsPrinter.getLog().write("PrintView.calPageCount():");
        setSize(i, j);
        layout(i, j);
        int k = getViewCount();
        htmlHeight = 0;
        htmlWidth = 0;
        // Starts at child 1, so child 0 is left out of the measured height and width.
        for(int l = 1; l < k; l++)
        {
            htmlHeight += getSpan(1, l);
            int i1 = getSpan(0, l);
            if(i1 > htmlWidth)
                htmlWidth = i1;
        }

        // Example: pageWidth 500 is laid out 650 wide; content 800 wide gives scale 500 / 800 =
        // 0.625, content 600 wide gives 500 / 650 ≈ 0.77, so the wider of the two is fitted to the
        // page.
        if(htmlWidth > i)
            scale = (double)pageWidth / (double)htmlWidth;
        else
            scale = (double)pageWidth / (double)i;
        pageBreaks.clear();
        currentBreak = 0.0D;
        // Page height in layout units: 700 printed pixels at scale 0.625 cover 1120 units of
        // content.
        pageHeight = pageHeightPx / scale;
        CmsPrinter.getLog().write("m_hPage: " + pageHeightPx + " m_wPage: " + pageWidth);
        CmsPrinter.getLog().write("Page Height=m_virtualHeight: " + pageHeight);
        CmsPrinter.getLog().write("HTML Width=m_width: " + htmlWidth);
        CmsPrinter.getLog().write("HTML Height=m_height: " + htmlHeight);
        CmsPrinter.getLog().write("m_scale: " + scale);
        Rectangle rectangle = new Rectangle(0, 0, htmlWidth, htmlHeight);
        // Only child 1 is searched for breaks, within the measured content box.
        traverseAllViews(getView(1), rectangle);
        pageNumberCount = pageBreaks.size() + 1;
    }
    public int getPageCount()
    {
        return pageNumberCount;
    }
    public boolean paintPage(Graphics graphics, int i, int j)
    {
        CmsPrinter.getLog().write("CMSPrinter.PrintView.paintPage():");
        double d = 0.0D;
        Graphics2D graphics2d = (Graphics2D)graphics;
        // Scaling first means the allocation and clip below are in unscaled layout units.
        graphics2d.scale(scale, scale);
        // j is the page index; d is where that page starts, 0 for the first page, otherwise the
        // break that ended the previous page.
        if(j == 0)
            d = 0.0D;
        else
            d = ((Double)pageBreaks.get(j - 1)).doubleValue();
        allocation.x = getOffset(0, 1);
        // Moving the child up by d puts the page's content at the top of the clip.
        allocation.y = getOffset(1, 1) - (int)d;
        allocation.width = getSpan(0, 1);
        // With breaks at 1000 and 2100, page 1 starts at 1000 and is 1100 tall; the last page uses
        // the child's full height as its clip height.
        if(j < pageNumberCount - 1)
            allocation.height = (int)(((Double)pageBreaks.get(j)).doubleValue() - d);
        else
            allocation.height = getSpan(1, 1);
        graphics2d.setClip(0, 0, allocation.width, allocation.height);
        paintChild(graphics, allocation, 1);
        CmsPrinter.getLog().write("PrintView.paintPage(): System.gc() invoked.");
        System.gc();
        return true;
    }
    // Collects page breaks from the leaf views so that no leaf is split unless it is taller than a page
    protected void traverseAllViews(View view, Shape shape)
    {
        if(view == null)
        {
            CmsPrinter.getLog().write("PrintView.traverseAllViews(): cview == null");
            return;
        }
        for(int i = 0; i < view.getViewCount(); i++)
        {
            View view1 = view.getView(i);
            Shape shape1 = view.getChildAllocation(i, shape);
            // Null children, elements or allocations are logged and skipped.
            if(view1 == null)
                CmsPrinter.getLog().write("PrintView.traverseAllViews(): v == null");
            else
            if(view1.getElement() == null)
                CmsPrinter.getLog().write("PrintView.traverseAllViews(): v.getElement() == null");
            else
            if(shape1 == null)
                CmsPrinter.getLog().write("PrintView.traverseAllViews(): s == null");
            else
            if(view1.getElement().isLeaf())
            {
                Rectangle rectangle;
                if(shape1 instanceof Rectangle)
                    rectangle = (Rectangle)shape1;
                else
                    rectangle = shape1.getBounds();
                double d = rectangle.getY();
                double d1 = rectangle.getHeight();
                // Leaves reaching past the measured content height add no breaks.
                if(d + d1 > (double)htmlHeight)
                    continue;
                double dBreak = currentBreak + pageHeight;
                for(; d + d1 > dBreak; dBreak = currentBreak + pageHeight)
                    if(dBreak < d)
                    {
                        // The leaf starts after the next break, so a break goes exactly there and
                        // the loop checks the following page.
                        currentBreak = dBreak;
                        pageBreaks.add(new Double(currentBreak));
                    } else
                    {
                        // The leaf straddles the break, so the break moves up to the leaf's top
                        // and the leaf opens a new page; with pageHeight 1000, a leaf at 950 and
                        // 100 tall gives a break at 950.
                        currentBreak = d;
                        pageBreaks.add(new Double(currentBreak));
                        dBreak = currentBreak + pageHeight;
                        double dLeft = d1;
                        // A leaf taller than a page still gets breaks every pageHeight: at 950 and
                        // 2500 tall, breaks fall at 950, 1950 and 2950, leaving 500 on the last
                        // page, which ends the outer loop.
                        if(d1 > pageHeight)
                        {
                            for(; dLeft > pageHeight; dLeft -= pageHeight)
                            {
                                currentBreak = dBreak;
                                d = dBreak;
                                pageBreaks.add(new Double(currentBreak));
                                dBreak = currentBreak + pageHeight;
                                CmsPrinter.getLog().write("PrintView.traverseAllViews(): y = m_lastBreak: " + d + " hLeft: " + dLeft);
                            }
                            d1 = dLeft;
                            CmsPrinter.getLog().write("PrintView: y: " + d + " h: " + d1 + " newDBreak: " + dBreak);
                        }
                    }

                continue;
            }
            // Non-leaf views are searched recursively with their own child allocations.
            traverseAllViews(view1, shape1);
        }
    }
}
