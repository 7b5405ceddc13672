/*
 * Stroked shape whose outline stays fully inside given bounds, because the frame is shrunk by the
 * stroke width on every side.
 */
package unnamed;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.RectangularShape;

public class InsetShape extends StrokedShape implements Shape {
    public InsetShape(RectangularShape shape, Color colors[],
                      float orientation, float strokeWidth) {
        super(shape, colors, orientation, strokeWidth);
    }

    public void setInsetBounds(double x, double y, double width, double height) {
        RectangularShape rect = (RectangularShape)shape;

        // Clamped at 0: with stroke 3 and width 4, 4 - 6 = -2 becomes 0, so the frame never gets a
        // negative size.
        double borderWidth = Math.max(0, width - (strokeWidth * 2.0f));
        double borderHeight = Math.max(0, height - (strokeWidth * 2.0f));

        rect.setFrame(x + strokeWidth, y + strokeWidth, borderWidth, borderHeight);
    }
}
