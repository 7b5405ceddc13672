/*
 * Mouse handler for one graph node that turns presses, releases and clicks into selection changes
 * and shows the node's command popup on the platform popup trigger. With Ctrl held, presses and
 * releases leave the selection alone and a click toggles the node. A plain press selects the node
 * only if it is not already selected, so dragging can start from a multi-selection. The
 * popupPressed and popupReleased flags stop the click that follows a popup from replacing the
 * selection.
 */
package unnamed;

import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class SelectionMouseListener extends MouseAdapter
{
   private final GraphNode owner;
   boolean popupPressed;
   boolean popupReleased;

   SelectionMouseListener(GraphNode n)
   {
      owner = n;
      popupPressed = false;
      popupReleased = false;
   }

   public void mouseClicked(MouseEvent event)
   {
      //Ctrl down -> toggle selection
      //Ctrl up & !popupPressed & !popupReleased -> clear selection, select(owner)
      //Popup trigger -> handle popup
      if (event.isPopupTrigger())
         handlePopup(event);
      else if ((event.getModifiers() & InputEvent.CTRL_MASK) == InputEvent.CTRL_MASK)
      {
         if (!Selection.isSelected(owner))
         {
            Selection.current = owner;
            Selection.select(owner);
         }
         else
         {
            Selection.deselect(owner);
         }
      }
      else if (!popupPressed && !popupReleased)
      {
         Selection.current = owner;
         Selection.clearSelection();
         Selection.select(owner);
      }
   }
   public void mousePressed(MouseEvent event)
   {
      // Each press resets the flag, so only a popup on this press suppresses the following click.
      popupPressed = false;
      if (event.isPopupTrigger())
      {
         popupPressed = true;
         handlePopup(event);
      }
      else if ((event.getModifiers() & InputEvent.CTRL_MASK) == InputEvent.CTRL_MASK)
      {
      }
      else
      {
         Selection.current = owner;
         if (!Selection.isSelected(owner))
         {
            Selection.clearSelection();
            Selection.select(owner);
         }
      }
   }
   public void mouseReleased(MouseEvent event)
   {
      popupReleased = false;
      if (event.isPopupTrigger())
      {
         popupReleased = true;
         handlePopup(event);
      }
      else if ((event.getModifiers() & InputEvent.CTRL_MASK) == InputEvent.CTRL_MASK)
      {
      }
      else if (!(Selection.getReason(owner) == "SELECTION_REASON_DRAGGING"))
      {
         Selection.current = owner;
         Selection.clearSelection();
         Selection.select(owner);
      }
   }
   private void handlePopup(MouseEvent event)
   {
      // Opening the popup on an unselected node replaces the selection with that node, while on a
      // selected node the existing selection is kept.
      if (!Selection.isSelected(owner))
         Selection.clearSelection();
      Selection.current = owner;
      Selection.select(owner);

      // The popup items come from the node's getItems with a null context.
      CommandAction[] elements = owner.getNode().getItems(null);
      PopupHelper.showPopup(owner, event.getPoint(), elements);
   }
}
