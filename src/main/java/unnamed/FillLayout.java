/*
 * Lays out a container so that each child gets the whole area inside the insets, stacked on top of
 * one another. The minimum and preferred sizes are the largest child width and the largest child
 * height, each taken separately, plus the insets. Children are read straight from the parent, so
 * adding and removing need no bookkeeping.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;

public class FillLayout implements LayoutManager 
{
    /**
     * Adds the parent's insets to a content size: 30x40 with insets of 5 on every side gives
     * 40x50.
     */
    private java.awt.Dimension addInsets(Container parent, int width, int height) 
    {
        Insets insets = parent.getInsets();
	
        width += insets.left + insets.right;
        height += insets.top + insets.bottom;
        return new java.awt.Dimension(width, height);
    }
    
    public void addLayoutComponent(String name, java.awt.Component c) 
    {
    }
    
    public void layoutContainer(Container parent) 
    { 
        Insets insets = parent.getInsets();
        Rectangle rect = parent.getBounds();
        // Bounds of 200x100 with insets of 5 on every side give each child 190x90 at (5, 5).
        int width = rect.width - (insets.left + insets.right);
        int height = rect.height - (insets.top + insets.bottom);
        int count = parent.getComponentCount();
	
        for (int i = 0; i < count; i++) 
        {
            java.awt.Component c = parent.getComponent(i);
            c.setBounds(insets.left, insets.top, width, height);
        }
    }
    
    /**
     * The width and height maxima can come from different children: minimums of 10x40 and 30x20
     * give 30x40 before insets. With no children, only the insets remain.
     */
    public Dimension minimumLayoutSize(Container parent) 
    {
        int nmax = 0;
        int mmax = 0;
        int count = parent.getComponentCount();
	
        for (int i = 0; i < count; i++) 
        {
            java.awt.Component c = parent.getComponent(i);
            java.awt.Dimension d = c.getMinimumSize();
	    
            if (nmax < d.width)
                nmax = d.width;
            if (mmax < d.height)
                mmax = d.height;
        }
	
        return addInsets(parent, nmax, mmax);
    }
    
    /**
     * Same rule as minimumLayoutSize, applied to preferred sizes.
     */
    public Dimension preferredLayoutSize(Container parent) 
    {
        int nmax = 0;
        int mmax = 0;
        int count = parent.getComponentCount();
	
        for (int i = 0; i < count; i++) 
        {
            java.awt.Component c = parent.getComponent(i);
            java.awt.Dimension d = c.getPreferredSize();
	    
            if (nmax < d.width)
                nmax = d.width;
            if (mmax < d.height)
                mmax = d.height;
        }
	
        return addInsets(parent, nmax, mmax);
    }
    
    public void removeLayoutComponent(java.awt.Component com) 
    {
    }
}
