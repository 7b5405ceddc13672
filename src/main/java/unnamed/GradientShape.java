/*
 * Paints a shape's bounding rectangle with vertical gradients rather than the shape outline
 * itself. With no outline color, the whole rectangle gets one cyclic gradient from fill color to
 * stroke color. With an outline color, the rectangle is split into top and bottom halves, painted
 * with the stroke-color and outline-color gradients respectively.
 */
package unnamed;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;

public class GradientShape extends ShapeStyle {

    public GradientShape(Shape s) {
        this(s, null, null, null, null, null, null);
    }

    // constructors
    public GradientShape(Shape s, Color fg, Color bg, Color border, Paint p1, Paint p2, // paints
                         Paint p3
    ) {
        super(s, fg, bg, border, p1, p2, p3);

        // The outline color decides which branch fillShape takes, so a null border gives the
        // single-gradient fill.
        setOutlineColor(border);
    }

    public void fillShape(Graphics2D g) {
        // Apply gradient
        RectangularShape bounds = shape.getBounds();

        if (getOutlineColor() == null) {
            // The cycle length is a quarter of the height: for bounds y 0..80 the color runs from
            // fill to stroke over y 0..20, then cycles back and forth down the rest.
            g.setPaint(new GradientPaint((float) bounds.getMinX(), (float) bounds.getMinY(), getFillColor(), (float) bounds.getMinX(), (float) (bounds.getMinY() + ((bounds.getMaxY() - bounds.getMinY()) / 4)), getStrokeColor(), true));
            g.fill(bounds);
        } else {
            // Top
            g.setPaint(new GradientPaint((float) bounds.getMinX(), (float) bounds.getMinY(), getFillColor(), (float) bounds.getMinX(), (float) (bounds.getMinY() + ((bounds.getMaxY() - bounds.getMinY()) / 4)), getStrokeColor(), true));

            double halfHeight = (bounds.getMaxY() - bounds.getMinY()) / 2;
            Rectangle2D.Double r = new Rectangle2D.Double(bounds.getMinX(), bounds.getMinY(), bounds.getWidth(), halfHeight);

            g.fill(r);

            // Bottom
            g.setPaint(new GradientPaint((float) bounds.getMinX(), (float) bounds.getMinY(), getFillColor(), (float) bounds.getMinX(), (float) (bounds.getMinY() + ((bounds.getMaxY() - bounds.getMinY()) / 4)), getOutlineColor(), true));

            // Reuses the same rectangle, moved down by halfHeight; the gradient still starts at
            // the top edge, so both halves share one phase.
            r.setFrame(bounds.getMinX(), bounds.getMinY() + halfHeight, bounds.getWidth(), halfHeight);
            g.fill(r);
        }
    }
}
