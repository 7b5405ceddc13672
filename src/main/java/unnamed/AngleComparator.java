/*
 * Orders points by their direction from a fixed origin, comparing the angles Math.atan2 returns,
 * which run from -π to π. Each angle is computed through the shared scratch point, so one instance
 * must not be used by two threads at once.
 */
package unnamed;

import java.awt.Point;
import java.util.Comparator;

final class AngleComparator
    implements Comparator {
    private final Point origin;
    Point scratch;

    AngleComparator(Point origin) {
        this.origin = origin;
        scratch = new Point();
    }

    public int compareAngle(Point point1, Point point2) {
        int result = 0;
        // Points whose angles are equal compare as 0.
        if(point1 == origin) {
            result = 0;
        }
        else {
            result = Double.compare(angleBetween(origin, point1), angleBetween(origin, point2));
        }
        return result;
    }

    public int compare(Object point1, Object point2) {
        return compareAngle((Point)point1, (Point)point2);
    }

    private double angleBetween(Point start, Point end) {
        scratch.setLocation(end.getX() - start.getX(), end.getY() - start.getY());

        // Example: with origin (0,0), point (1,0) gives 0 and point (0,1) gives π/2, so (1,0)
        // sorts first.
        return Math.atan2(scratch.getY(), scratch.getX());
    }
}
