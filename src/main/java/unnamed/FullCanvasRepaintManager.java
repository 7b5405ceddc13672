/*
 * Repaint manager that, while double buffering is on, turns any repaint of the canvas or its
 * descendants into a repaint of the canvas's whole visible rectangle, so the canvas is redrawn as
 * one region. The component's own dirty rectangle is still added afterwards in every case.
 */
package unnamed;

import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

final class FullCanvasRepaintManager extends BufferedRepaintManager
{
   Rectangle dirtyBounds = null;

   public void addDirtyRegion(JComponent c, int x, int y, int w, int h)
   {
      if ((SwingUtilities.isDescendingFrom(c, ViewManager.getCanvas())) && isDoubleBufferingEnabled())
      {
         dirtyBounds = ViewManager.getCanvas().getVisibleRect();
         super.addDirtyRegion(ViewManager.getCanvas(), (int) dirtyBounds.getX(), (int) dirtyBounds.getY(), (int) dirtyBounds.getWidth(), (int) dirtyBounds.getHeight());
      }
      super.addDirtyRegion(c, x, y, w, h);
   }

   public Rectangle getDirtyRegion(JComponent aComponent)
   {
      if ((aComponent == ViewManager.getCanvas()) && isDoubleBufferingEnabled())
      {
         return aComponent.getVisibleRect();
      }
      return super.getDirtyRegion(aComponent);
   }
}
