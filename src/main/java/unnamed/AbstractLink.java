/*
 * Base model for a link between two map nodes. It stores the nodes in comparator order but still
 * reports them in the order the caller gave. Each side is addressed by index 0 (source) or 1
 * (target) through indexOf, and that index picks the side's row in labels and activeLabels.
 * setLabels fills the full label rows, and setSelectedIndices must run afterwards to build
 * activeLabels, which getLabels returns. Attached command actions collect in elements and are
 * returned by getItems, and a lazily created Hashtable holds arbitrary properties.
 */
package unnamed;

import java.util.BitSet;
import java.util.Dictionary;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

public abstract class AbstractLink implements Labeled
{
   /**
    * The node that compares lower or equal, and side 0 in the label arrays; target is side 1.
    */
   protected final MapNode source;
   protected final MapNode target;

   protected LinkView layout;
   protected boolean modified;
   protected HashMap attributes = new HashMap(17);
   protected Vector elements = new Vector();
   protected String[] names = new String[0];
   protected int index = -1;
   protected boolean stateful;
   /**
    * Full label lists per side, row 0 for source and row 1 for target, replaced row by row in
    * setLabels.
    */
   protected String[][] labels = 
            {
               new String[0], 
               new String[0]
            };
   /**
    * Labels picked out by the selected indices; only setSelectedIndices rebuilds these rows, so
    * they keep older values after setLabels until it runs again.
    */
   protected String[][] activeLabels = 
            {
               new String[0], 
               new String[0]
            };
   protected int selectedIndex = -1;
   protected int[] selectedIndices = new int[0];
   protected boolean flag;
   protected String[] labelNames = new String[0];
   protected boolean visible = true;
   
   protected String label;
   private Hashtable properties;

   private static final LabelComparator comparator = new LabelComparator();

   //The two nodes are stored in comparator order;
   //reversed records whether they were swapped.
   protected AbstractLink (MapNode u, MapNode v)
   {
      // The nodes are swapped only when compare(u, v) > 0, so equal nodes keep their given order.
      if (comparator.compare(u, v) > 0)
      {
         source = v;
         target = u;
         reversed = true;
      }
      else
      {
         source = u;
         target = v;
      }
   }

   public void attach(CommandAction action)
   {
      action.setActionTarget(this);
      elements.addElement(action);
   }

   public void clearElements(Context context)
   {
      elements.clear();
   }

   public String[] getLabels(MapNode node) throws NodeNotFoundException
   {
      // A node that is neither end throws rather than returning an empty list, and the returned
      // array is the internal row itself.
      int index = indexOf(node);
      if (index == -1)
         throw new NodeNotFoundException("node = " + node);
      return activeLabels[index];
   }

   private Dictionary properties()
   {
      // The table is created on first write with capacity 2.
      if (properties == null)
         properties = new Hashtable(2);
      return properties;
   }

   public final Object getProperty(Object key)
   {
      // Reading the field directly means a lookup never creates the table.
      if (properties == null)
         return null;
      return properties().get(key);
   }

   private int indexOf(MapNode node)
   {
      // Nodes are matched by identity, so an equal but distinct node object gives -1.
      if (node == null)
         return -1;
      if (node == source)
         return 0;
      if (node == target)
         return 1;
      return -1;
   }

   public String getLabel()
   {
      return "";
   }

   public String[] getLabelNames()
   {
      return labelNames;
   }

   public int[] getSelectedIndices()
   {
      return selectedIndices;
   }

   /**
    * True when the constructor swapped the nodes, and getFirst and getSecond undo that swap; e.g.
    * built as (b, a) with a comparing lower, source is a, yet getFirst returns b.
    */
   private boolean reversed;
   public final MapNode getFirst()
   {
      return reversed ? target : source;
   }

   public final MapNode getSecond()
   {
      return reversed ? source : target;
   }

   public CommandAction[] getItems(Context context)
   {
      return (CommandAction[]) elements.toArray(new CommandAction[0]);
   }

   public final LinkView getLayout()
   {
      return layout;
   }

   public final boolean isModified()
   {
      return modified;
   }

   public boolean isFlag()
   {
      return flag;
   }

   public boolean isVisible()
   {
      return visible;
   }

   public boolean isTraversable()
   {
      // Both end nodes must be active and displayed.
      return (
         source.isActive() && 
         target.isActive() && 
         source.shouldDisplay() && 
         target.shouldDisplay());
   }

   public final void setProperty(Object key, Object newValue)
   {
      properties().get(key);
      // A null value removes the key, because a Hashtable cannot hold null values.
      if (newValue != null)
         properties().put(key, newValue);
      else
         properties().remove(key);
   }

   public void setModified(boolean modified)
   {
      this.modified = modified;
   }

   public void setLabels(MapNode node1, String[] labels1, MapNode node2, String[] labels2) throws InvalidLinkException
   {
      int index1 = indexOf(node1);
      int index2 = indexOf(node2);
      // The two nodes must be this link's two distinct ends, given in either order.
      if (node1 == node2 || index1 == -1 || index2 == -1)
         throw new InvalidLinkException("node1 = " + node1 + ", node2 = " + node2);

      // A null list becomes empty, and each list is copied into a new array, so later changes to
      // the caller's arrays do not reach the link.
      if (labels1 == null)
         labels1 = new String[0];
      if (labels2 == null)
         labels2 = new String[0];

      labels[index1] = new String[labels1.length];
      labels[index2] = new String[labels2.length];

      System.arraycopy(labels1, 0, labels[index1], 0, labels1.length);
      System.arraycopy(labels2, 0, labels[index2], 0, labels2.length);
   }

   public void setFlag(boolean flag)
   {
      this.flag = flag;
   }

   public void setLabelNames(String[] newLabelNames)
   {
      // A null argument fails on its length, and the catch then leaves an empty list and prints
      // the exception.
      try
      {
         labelNames = new String[newLabelNames.length];
         System.arraycopy(newLabelNames, 0, labelNames, 0, newLabelNames.length);
      }
      catch (NullPointerException ex)
      {
         labelNames = new String[0];
         System.err.println(ex);
      }
   }

   public void setSelectedIndices(BitSet bs)
   {
      //Each set bit i selects labels[k][i]; the non-null selected labels
      //  of each side are collected into activeLabels[k].

      if (bs != null)
      {
         // The first pass counts the set bits to size the array, and the second stores their
         // positions in ascending order; e.g. bits {1, 4} give [1, 4].
         int size = 0;
         for (int i = 0; i < bs.length(); ++i)
            if (bs.get(i))
               ++size;
         selectedIndices = new int[size];
         for (int i = 0, j = 0; i < bs.length(); ++i)
            if (bs.get(i))
               selectedIndices[j++] = i;
      }
      else
      {
         selectedIndices = new int[0];
      }

      int size = 0;
      // The indices ascend, so the loop stops at the first one past the end of this side's labels;
      // e.g. indices [0, 2, 5] with three labels use 0 and 2. Null labels are skipped, so the
      // count sizes the array exactly.
      for (int i = 0; i < selectedIndices.length && selectedIndices[i] < labels[0].length; ++i)
      {
         if (labels[0][selectedIndices[i]] != null)
            ++size;
      }

      activeLabels[0] = new String[size];

      for (int i = 0, j = 0; i < selectedIndices.length && selectedIndices[i] < labels[0].length; ++i)
      {
         if (labels[0][selectedIndices[i]] != null)
            activeLabels[0][j++] = labels[0][selectedIndices[i]];
      }

      // The same two passes run for the target side, which may hold a different number of labels.
      size = 0;
      for (int i = 0; i < selectedIndices.length && selectedIndices[i] < labels[1].length; ++i)
      {
         if (labels[1][selectedIndices[i]] != null)
            ++size;
      }

      activeLabels[1] = new String[size];

      for (int i = 0, j = 0; i < selectedIndices.length && selectedIndices[i] < labels[1].length; ++i)
      {
         if (labels[1][selectedIndices[i]] != null)
            activeLabels[1][j++] = labels[1][selectedIndices[i]];
      }
   }

   public String toString()
   {
      return "TALink[" + source + ", " + target + "]";
   }
}
