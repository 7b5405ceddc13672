package unnamed;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

final class SelectionDragListener2 extends MouseMotionAdapter{

  private final BasePortPanel owner;

  SelectionDragListener2(final BasePortPanel owner) {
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
          if (owner.getDetailPanel()==null) {


            detailPanel = (Stylable) ( (JRootPane) SwingUtilities.
                                          getAncestorNamed("FPVRightRootPane",
                                              owner)).getGlassPane();
            owner.setDetailPanel(detailPanel);
            owner.setScrollPane((JScrollPane) SwingUtilities.getAncestorNamed(
                "FPVRightsrollPane", owner));
          }
          if (!owner.getDetailPanel().isActive()) {
            owner.getDetailPanel().apply();
            owner.getDetailPanel().setActive(true);
          }

          // Drags without any button or modifier bit in this mask start no selection.
          if ( (e.getModifiers() & 0x1f5) ==
              0) {
            return;
          }
          if (!owner.selecting) {
            owner.selecting = true;
            // The start point is stored once per drag and moved into the same scroll-adjusted
            // frame as the end point.
            owner.dragOrigin = owner.dragMin = e.getPoint();
            owner.dragOrigin
                .setLocation(
                    owner.dragOrigin.getX() -
                    owner.getScrollPane().getHorizontalScrollBar().getValue(),
                    owner.dragOrigin.getY() -
                    owner.getScrollPane().getVerticalScrollBar().getValue()
                    );

          }
          Point dragdest = e.getPoint();
          dragdest.setLocation(dragdest.getX() -
                               owner.getScrollPane().
                               getHorizontalScrollBar().getValue(),
                               dragdest.getY() -
                               owner.getScrollPane().getVerticalScrollBar().
                               getValue());

          if (owner.dragOrigin == null) {
            return;
          }
          if (owner.dragOrigin.equals(dragdest)) {
            return;
          }

          int minx = (int) owner.dragOrigin.getX();
          int miny = (int) owner.dragOrigin.getY();
          int maxx = (int) dragdest.getX();
          int maxy = (int) dragdest.getY();

          // Swaps corners so the rectangle is always stored with min at top-left for any drag
          // direction.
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
          owner.dragMin = new Point(minx, miny);
          owner.dragMax = new Point(maxx, maxy);

          // The margins move the rectangle from the scroll-adjusted frame into the glass pane
          // frame.
          minx = (int) owner.dragMin.getX() + owner.marginX;
          miny = (int) owner.dragMin.getY() + owner.marginY;
          maxx = (int) owner.dragMax.getX() + owner.marginX;
          maxy = (int) owner.dragMax.getY() + owner.marginY;

          owner.dragWidth = owner.distance(minx, maxx);
          owner.dragHeight = owner.distance(miny, maxy);

          owner.getDetailPanel().setBounds(minx, miny, owner.dragWidth,
                                             owner.dragHeight);

	}

}
