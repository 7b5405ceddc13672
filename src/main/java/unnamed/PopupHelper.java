/*
 * Shows one shared context menu of CommandActions at a point inside an owner component. showPopup
 * discards any open menu and gives each action's context a fresh copy of the current selection. It
 * then keeps only the actions whose updateEnabledState returns true. Finally it places the menu so
 * that it stays within the enclosing frame or dialog.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

class PopupHelper {

  /**
   * Replaced rather than emptied on each hide or show, so no item from an earlier popup remains.
   */
  private  static JPopupMenu popupMenu = new JPopupMenu();

  private PopupHelper() { } //----------------------------------------------------------------------------------------------------

  protected static void hidePopup() { //------------------------------------------------------------------------------------------
    popupMenu.setVisible(false);
    popupMenu = new JPopupMenu();
  }

  protected static void showPopup(Component owner, Point point, CommandAction[] deqs) { //------------------------------------------------------------------
    popupMenu.setVisible(false);
    popupMenu  = new JPopupMenu();
    for (int i = 0; i < deqs.length; i++) {
      MapElement[] selected = Selection.getSelectedArray();
      // Each action gets its own array, so one context replacing an entry leaves the other
      // actions' arrays alone.
      deqs[ i ].context.choices = new MapElement[ selected.length ];
      for (int k = 0; k < selected.length; k++) {
        deqs[ i ].context.choices[ k ] = selected[ k ];
      }
      if (deqs[i].updateEnabledState())  {   
        popupMenu.add(deqs[i]);
      }
    }
    Point popup_point = computePopupLocation(point, popupMenu.getPreferredSize(), owner);
    popupMenu.show(owner, popup_point.x, popup_point.y);
  }

  /**
   * Mutates and returns the caller's point: it converts the point to screen coordinates, clamps
   * the menu to the window bounds and converts back. With the window spanning x 100 to 900 and a
   * 120-wide menu at x 850, the menu moves to x 780. Without an enclosing JFrame or JDialog, the
   * point is returned untouched.
   */
  private static Point computePopupLocation(Point point, Dimension dim, Component owner) { //--------------------------------
    Component   target   = owner;
    while (target != null && ! (target instanceof JFrame || target instanceof JDialog)) {
      target = target.getParent();
    }
    if (target != null) {
      Rectangle   target_rect = target.getBounds();    
      // The root pane's y within the window is the height above it, such as a title bar, and the
      // top clamp keeps the menu below that.
      int         target_y    = (int) ((RootPaneContainer) target).getRootPane().getLocation().getY();              
      SwingUtilities.convertPointToScreen(point, owner);
      int         popup_x = point.x;
      if       (point.x + dim.width  > target_rect.x + target_rect.width ) 
                                   popup_x =  target_rect.x + target_rect.width  - dim.width;  // keep popup inside right side
      else if  (point.x < target_rect.x                       ) 
                                   popup_x =  target_rect.x;                                   // keep popup inside left side
      int         popup_y = point.y;
      if       (point.y + dim.height > target_rect.y + target_rect.height) 
                                   popup_y = target_rect.y + target_rect.height - dim.height;  // keep popup inside bottom edge
      else if  (point.y < target_rect.y + target_y            )
                                   popup_y = target_rect.y + target_y;                         // keep popup below title bar  
      if      (popup_x >= 0 && popup_y >= 0) {                                                 // move only if both coordinates are usable
        point.x = popup_x;
        point.y = popup_y;
      }
      SwingUtilities.convertPointFromScreen(point, owner);
    }
    return point;
  } //----------------------------------------------------------------------------------------------------------------------------

} //============================================================================================================================
