/*
 * Checked exception that getLabels throws for a node that is neither end of the link.
 */
package unnamed;

public class NodeNotFoundException extends Exception
{
   NodeNotFoundException()
   {
      super();
   }

   NodeNotFoundException(String message)
   {
      super(message);
   }
}
