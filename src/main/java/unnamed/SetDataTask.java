/*
 * Runnable that calls setData with the stored column data, so the call can run on the event
 * thread.
 */
package unnamed;

final class SetDataTask implements Runnable {
   private final ItemTablePanel owner;

   SetDataTask(Object[] data, ItemTablePanel owner) {
      this.data = data;
      this.owner = owner;
   }

   private final Object[] data;

   public void run() {
      this.owner.setData(this.data);
   }
}
