/*
 * Mouse listener that reports a table panel as activated to that panel's listener when a click
 * arrives with a click count of exactly two; single and triple clicks do nothing.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class DoubleClickListener extends MouseAdapter {
   private final ItemTablePanel owner;

   DoubleClickListener(ItemTablePanel owner) {
      this.owner = owner;
   }

   public void mouseClicked(MouseEvent event) {
      if(event.getClickCount() == 2) {
         this.owner.listener.onSectionActivated(this.owner);
      }

   }
}
