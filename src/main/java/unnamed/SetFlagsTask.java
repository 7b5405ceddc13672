/*
 * Runnable that passes stored flags to setEnabledFlags, so that the call can run on the event
 * thread.
 */
package unnamed;

final class SetFlagsTask implements Runnable {
   private final ItemTablePanel owner;
   private final boolean[] flags;

   SetFlagsTask(boolean[] flags, ItemTablePanel owner) {
      this.flags = flags;
      this.owner = owner;
   }

   public void run() {
      this.owner.setEnabledFlags(this.flags);
   }
}
