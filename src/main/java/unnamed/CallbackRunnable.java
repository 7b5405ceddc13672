/*
 * A Runnable that calls refreshTree on the TreePage it was given each time it runs, so that
 * refresh can be handed to anything that accepts a Runnable.
 */
package unnamed;

final class CallbackRunnable implements Runnable
   {

   //~ Instance/static variables .............................................................

   private final TreePage view;

   //~ Constructors ..........................................................................

   CallbackRunnable(TreePage view) {
      this.view = view;
   }

   //~ Methods ...............................................................................

   public void run() {
      view.refreshTree();
   }
}
