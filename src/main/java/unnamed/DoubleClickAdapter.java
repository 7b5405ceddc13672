package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * An event adapter which invokes the action event from the given ItemList panel
 * as a result of double-clicking on the list.
 */
final class DoubleClickAdapter extends MouseAdapter {
  private final ItemListPanel owner; //** The owner ItemListPanel
DoubleClickAdapter(ItemListPanel owner) {
  this.owner = owner;
}
/**
 * Detects double click event
 */
public void mouseClicked(MouseEvent e) {
  // Only exactly two clicks trigger the action; single clicks and triple clicks are ignored.
  if(e.getClickCount() == 2){
    owner.listener.onSectionActivated(owner);
  }
}
}
