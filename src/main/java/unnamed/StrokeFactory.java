/*
 * Builds one solid stroke plus dashed variants whose single dash moves along by one gap for each
 * index.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Stroke;

public class StrokeFactory {

    public static Stroke[] createStrokes(float strokeWidth, float gap, int dashCount) {
        Stroke[] lineStrokes = new Stroke[dashCount + 1];
        lineStrokes[0] = new BasicStroke(strokeWidth, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 0.0f);
        for (int x = 1; x < lineStrokes.length; x++) {
            // The dash period is gap * dashCount: gap 4 with dashCount 3 gives dash 4, space 8 and
            // phases 4, 8 and 12. BasicStroke rejects an all-zero dash array, so gap must not be
            // zero.
            lineStrokes[x] = new BasicStroke(strokeWidth, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 0.0f, new float[]{gap, gap * (dashCount - 1)}, gap * x);
        }
        return lineStrokes;
    }
}
