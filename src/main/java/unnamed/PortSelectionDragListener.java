/*
 * Drag handler that grows a rubber-band selection rectangle over a port panel. On each drag it
 * finds and caches the glass pane and scroll pane through the owner's static accessors and
 * activates that pane. It then anchors the first drag point and sets the pane's bounds to the
 * rectangle between the anchor and the current point, offset by the owner's origin. All of its
 * state lives in the owner's fields selecting, dragPoint, pressPoint, releasePoint, lastX and
 * lastY.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

final class PortSelectionDragListener extends MouseMotionAdapter{

  private final BasePortPanel owner;

  PortSelectionDragListener(final BasePortPanel owner) {
    this.owner = owner;
  }

	/**
	 * Resizes the selection rectangle on the glass pane while the
	 * mouse is dragged.
	 *
	 * @param e the event to be processed
	 */
	public void mouseDragged(final MouseEvent e) {
          Stylable detailPanel = null;
          // The two ancestor lookups run only on the first drag for this owner, and the names must
          // match the component names of the enclosing root pane and scroll pane.
          if (BasePortPanel.getDetailPanel(owner)==null) {


            detailPanel = (Stylable) ( (JRootPane) SwingUtilities.
                                          getAncestorNamed("FPVRightRootPane",
                                              owner)).getGlassPane();
            BasePortPanel.setDetailPanel(owner, detailPanel);
            BasePortPanel.setScrollPane(owner, (JScrollPane) SwingUtilities.getAncestorNamed(
                "FPVRightsrollPane", owner));
          }
          if (!BasePortPanel.getDetailPanel(owner).isActive()) {
            BasePortPanel.getDetailPanel(owner).apply();
            BasePortPanel.getDetailPanel(owner).setActive(true);
          }

          // Drags whose modifiers share no bit with this mask are ignored, after the pane has
          // already been activated.
          if ( (e.getModifiers() & 0x1f5) ==
              0) {
            return;
          }
          if (!owner.selecting) {
            owner.selecting = true;
            // Both fields briefly refer to one Point, so the scroll shift below also moves
            // pressPoint until it is replaced further down.
            owner.dragPoint = owner.pressPoint = e.getPoint();
            owner.dragPoint
                .setLocation(
                    owner.dragPoint.getX() -
                    BasePortPanel.getScrollPane(owner).getHorizontalScrollBar().getValue(),
                    owner.dragPoint.getY() -
                    BasePortPanel.getScrollPane(owner).getVerticalScrollBar().getValue()
                    );

          }
          Point dragdest = e.getPoint();
          dragdest.setLocation(dragdest.getX() -
                               BasePortPanel.getScrollPane(owner).
                               getHorizontalScrollBar().getValue(),
                               dragdest.getY() -
                               BasePortPanel.getScrollPane(owner).getVerticalScrollBar().
                               getValue());

          if (owner.dragPoint == null) {
            return;
          }
          if (owner.dragPoint.equals(dragdest)) {
            return;
          }

          // Corners are sorted so width and height come out non-negative. For example, an anchor
          // of (50,40) and a current point of (20,60) give press (20,40) and release (50,60).
          int minx = (int) owner.dragPoint.getX();
          int miny = (int) owner.dragPoint.getY();
          int maxx = (int) dragdest.getX();
          int maxy = (int) dragdest.getY();

          if (minx > maxx) {
            int temp = minx;
            minx = maxx;
            maxx = temp;
          }
          if (miny > maxy) {
            int temp = miny;
            miny = maxy;
            maxy = temp;
          }
          owner.pressPoint = new Point(minx, miny);
          owner.releasePoint = new Point(maxx, maxy);

          // Adding the owner's origin offsets the rectangle by where the port view was placed.
          minx = (int) owner.pressPoint.getX() + owner.originX;
          miny = (int) owner.pressPoint.getY() + owner.originY;
          maxx = (int) owner.releasePoint.getX() + owner.originX;
          maxy = (int) owner.releasePoint.getY() + owner.originY;

          owner.lastX = owner.distance(minx, maxx);
          owner.lastY = owner.distance(miny, maxy);

          BasePortPanel.getDetailPanel(owner).setBounds(minx, miny, owner.lastX,
                                             owner.lastY);

	}

}
