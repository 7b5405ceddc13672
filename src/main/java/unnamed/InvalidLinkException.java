/*
 * Checked exception that setLabels throws for nodes that are not the link's two ends.
 */
package unnamed;

public class InvalidLinkException extends Exception
{
   InvalidLinkException()
   {
      super();
   }

   InvalidLinkException(String message)
   {
      super(message);
   }
}
