/*
 * A Runnable that moves one SortableItem between the two lists of a DualListPanel, reaching them
 * through its static accessors.
 */
package unnamed;

final class EditorUpdateTask implements Runnable
   {

   //~ Instance/static variables .............................................................

   private final SortableItem item;
   private final DualListPanel panel;

   //~ Constructors ..........................................................................

   EditorUpdateTask(SortableItem item, DualListPanel panel) {
      this.item = item;
      this.panel = panel;
   }

   //~ Methods ...............................................................................

   public void run() {
      // The item is added to the target list before it is removed from the source, so it is never
      // missing from both lists in between.
      DualListPanel.targetListOf(panel).addItem(item);
      DualListPanel.sourceListOf(panel).removeItem(item);
   }
}
