package unnamed;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;

/**
 * Selection tool that draws its bounds as a rectangle.
 * 
 */
public class RectangleSelectionTool extends SelectionTool
{
	/**
	 * One-pixel line for the XOR rectangle.
	 */
	private static final Stroke stroke = new BasicStroke(1);

	protected void paintShape(Graphics2D g)
    {
		g.setStroke(stroke);
		Rectangle r=getBounds();

		g.drawRect(r.x, r.y, r.width, r.height);
	}
}
