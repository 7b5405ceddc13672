package unnamed;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;

import javax.swing.JButton;

/**
 * A button that paints a copy of a link horizontally across its middle.
 */
public final class ShapeButton extends JButton 
{
    LinkView state; // Copy of the link drawn on the button.
    Font lf; // Label font.
    
    /**
     * Works on a clone so resizing the preview never moves the original link.
     */
    public ShapeButton( LinkView d)
    {
    	state = (LinkView) d.clone();
        setBackground( ViewManager.getBlackColor());
        Font f = LinkView.labelFont;
        // Label font is one point smaller than the link label font, for example 11 from 12.
        lf = new Font( f.getFontName(), f.getStyle(), f.getSize() - 1);
	}
    
    public void paintComponent( Graphics h)
    {
        // A copy of the graphics is used so the antialiasing hint does not leak to other painting;
        // it is never disposed.
        Graphics2D p = (Graphics2D) h.create();
        
        p.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        super.paintComponent( p);
       
        getBounds();
        
        // Reseeding link parameters.
        
        state.setEndpoints( new Point( 0, getHeight() / 2),
            new Point( getWidth(), getHeight() / 2));
        // Endpoints are refreshed from the new link ends before painting.
        state.from.setPosition( state.getEndpoints()[0]);
        state.to.setPosition( state.getEndpoints()[1]);
		state.paintLink( p);
    }
}
