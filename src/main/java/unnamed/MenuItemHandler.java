/*
 * Lets callers pass arguments to, look up frames for, and invoke menu items by id.
 */
package unnamed;

public interface MenuItemHandler
{
   public void setArgument(String id, String value);

   public ManagedFrame getFrame(String id);

   public boolean hasItem(String id);

   public void invoke(String id);
}
