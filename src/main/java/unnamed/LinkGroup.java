/*
 * Link that bundles several named links between two nodes and owns a view bound to itself; a null
 * array is stored as an empty one.
 */
package unnamed;

public class LinkGroup extends AbstractLink
{
   private NamedLink[] links;
      
   protected LinkGroup(MapNode n1, MapNode n2, NamedLink[] links)
   {
      super(n1, n2);
      if (links != null)
         this.links = links;
      else
         this.links = new NamedLink[0];
         
      layout = new LinkView(11.0, 2f, 12.0f);
      layout.setLinkModel(this);
   }

   public String[] getLinkNames()
   {
      // The names come from each grouped link's getLabel, in array order.
      String[] ret = new String[links.length];
      for (int i = 0; i < ret.length; ++i)
         ret[i] = links[i].getLabel();
      return ret;
   }

   //Returns a copy of the grouped links.
   public NamedLink[] properties()
   {
      NamedLink[] ret = new NamedLink[links.length];
      System.arraycopy(links, 0, ret, 0, ret.length);
      
      return ret;
   }
}
