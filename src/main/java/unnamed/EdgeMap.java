package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Vector;

/**
 * The named links of one render. collectLinks gives the links as drawn: each end is replaced by
 * the drawn node that stands for it, and the links that then join the same two drawn nodes are
 * bundled into one LinkGroup. A single link whose ends are both drawn stays as it is.
 */
final class EdgeMap
{
   private final Vector links = new Vector();

   /**
    * Groups already made, by drawn ends and link names, so a group keeps its view across calls.
    */
   private final HashMap groups = new HashMap();

   public void addLink(NamedLink link)
   {
      // Duplicates, as judged by equals, are ignored so a link is counted once.
      if (!links.contains(link))
         links.add(link);
   }

   public void removeEdge(NamedLink link)
   {
      links.remove(link);
   }

   public void clear()
   {
      links.clear();
      // Cached groups go too, so a later render builds its groups afresh.
      groups.clear();
   }

   /**
    * Links with an end that stands for no drawn node, or whose two ends fall on one drawn node,
    * are left out.
    */
   public AbstractLink[] collectLinks()
   {
      ResolveCache resolver = new ResolveCache();
      // Insertion order is kept, so the result follows the order in which links were added.
      LinkedHashMap pairs = new LinkedHashMap();
      for (int i = 0; i < links.size(); i++)
      {
         NamedLink link = (NamedLink) links.get(i);
         MapNode a = resolver.resolve(link.source);
         MapNode b = resolver.resolve(link.target);
         // Links that cannot be drawn, or would loop back to one drawn node, are dropped here.
         if (a == null || b == null || a == b)
            continue;
         // The pair key is order-free: labels "sw2" and "sw1" give "sw1\nsw2" either way. Drawn
         // nodes are told apart by label only.
         String key = a.getLabel().compareTo(b.getLabel()) < 0 ? a.getLabel() + "\n" + b.getLabel() : b.getLabel() + "\n" + a.getLabel();
         ArrayList list = (ArrayList) pairs.get(key);
         if (list == null)
         {
            list = new ArrayList();
            pairs.put(key, list);
         }
         list.add(link);
      }
      ArrayList result = new ArrayList();
      for (Iterator it = pairs.keySet().iterator(); it.hasNext();)
      {
         String key = (String) it.next();
         ArrayList list = (ArrayList) pairs.get(key);
         NamedLink first = (NamedLink) list.get(0);
         if (list.size() == 1 && first.source.shouldDisplay() && first.target.shouldDisplay())
         {
            result.add(first);
            continue;
         }
         // The key includes every member's label, so a group is reused only for the same ends and
         // the same links.
         StringBuffer groupKey = new StringBuffer(key);
         for (int j = 0; j < list.size(); j++)
            groupKey.append("\n").append(((NamedLink) list.get(j)).getLabel());
         LinkGroup group = (LinkGroup) groups.get(groupKey.toString());
         if (group == null)
         {
            group = new LinkGroup(resolver.resolve(first.source), resolver.resolve(first.target), (NamedLink[]) list.toArray(new NamedLink[0]));
            // Groups stay cached until clear(), including ones no longer produced.
            groups.put(groupKey.toString(), group);
         }
         result.add(group);
      }
      return (AbstractLink[]) result.toArray(new AbstractLink[0]);
   }
}
