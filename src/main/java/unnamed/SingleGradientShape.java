/*
 * Paints a shape with a vertical, repeating gradient from its fill color to its stroke color.
 */
package unnamed;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.RectangularShape;

public class SingleGradientShape extends ShapeStyle {

    public SingleGradientShape(Shape shape) {
        this(shape, null, null, null, null, null, null);
    }

    public SingleGradientShape(Shape shape, Color fillColor, Color strokeColor, Color outlineColor, Paint fillPaint, Paint strokePaint, Paint outlinePaint) {
        super(shape, fillColor, strokeColor, outlineColor, fillPaint, strokePaint, outlinePaint);
    }

    public void fillShape(Graphics2D graphics) {
        RectangularShape r = shape.getBounds();

        // The cyclic gradient runs from fill at the top to stroke at mid-height and back to fill
        // at the bottom: bounds y 0..20 give fill at 0, stroke at 10 and fill at 20. GradientPaint
        // rejects null colors.
        graphics.setPaint(new GradientPaint((float) r.getMinX(), (float) r.getMinY(), getFillColor(), (float) r.getMinX(), (float) (r.getMinY() + (r.getMaxY() - r.getMinY()) / 2), getStrokeColor(), true));
        graphics.fill(shape);
    }
}
