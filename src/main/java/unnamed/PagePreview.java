/*
 * Panel that shows an image scaled to a fixed width and height, on white, with a one-pixel top and
 * left and a two-pixel bottom and right black border. Its preferred, minimum and maximum sizes are
 * all the scaled size plus the border insets, so layouts keep it at that size. setScaledSize
 * rescales from the kept source image and repaints.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.border.MatteBorder;

class PagePreview extends JPanel
{
    public PagePreview(PagePreviewOwner owner, int width, int height, Image unscaledImage)
    {
        this.owner = owner;
        this.width = width;
        this.height = height;
        this.sourceImage = unscaledImage;
        // Scaling always works from the unscaled source image, never from an earlier scaled copy.
        this.scaledImage = this.sourceImage.getScaledInstance(width, height, Image.SCALE_SMOOTH);
        this.scaledImage.flush();
        setBackground(Color.white);
        setBorder(new MatteBorder(1, 1, 2, 2, Color.black));
    }

    public Dimension getMaximumSize()
    {
        return this.getPreferredSize();
    }

    public Dimension getMinimumSize()
    {
        return this.getPreferredSize();
    }

    public Dimension getPreferredSize()
    {
        Insets i = this.getInsets();
        // Example: 100 by 150 with this border's insets (1 top, 1 left, 2 bottom, 2 right) gives
        // 103 by 153.
        return new Dimension(this.width + i.left + i.right,
                             this.height + i.top + i.bottom);
    }

    public void paint(Graphics g)
    {
        CmsPrinter.getLog().write("CMSPrinter.PagePreview.paint()");
        g.setColor(this.getBackground());
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
        g.drawImage(this.scaledImage, 0, 0, this);
        this.paintBorder(g);
        CmsPrinter.getLog().write("PagePreview.paint(): System.gc() invoked");
        System.gc();
    }

    public void setScaledSize(int newWidth, int newHeight)
    {
        this.width = newWidth;
        this.height = newHeight;
        this.scaledImage = this.sourceImage.getScaledInstance(this.width, this.height,
                Image.SCALE_SMOOTH);
        this.repaint();
        CmsPrinter.getLog().write("PagePreview.setScaledSize(): System.gc() invoked");
        System.gc();
    }

    protected int width;
    protected int height;
    protected Image sourceImage;
    protected Image scaledImage;
    private final PagePreviewOwner owner;
}
