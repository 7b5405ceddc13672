package unnamed;

/**
 * A link that bundles several named links between the same nodes. A null array becomes empty.
 */
public class LinkGroup extends AbstractLink
{
   private dcl[] links;
      
   /**
    * The array is kept as given, not copied.
    */
   protected LinkGroup(MapNode n1, MapNode n2, dcl[] links)
   {
      super(n1, n2);
      if (links != null)
         this.links = links;
      else
         this.links = new dcl[0];
         
      layout = new LinkView(11.0, 2f, 12.0f);
      layout.setLinkModel(this);
   }

   public String[] getLinkNames()
   {
      String[] ret = new String[links.length];
      for (int i = 0; i < ret.length; ++i)
         ret[i] = links[i].getLabel();
      return ret;
   }

   //Returns a copy of the grouped links.
   public dcl[] properties()
   {
      dcl[] ret = new dcl[links.length];
      System.arraycopy(links, 0, ret, 0, ret.length);
      
      return ret;
   }
}
