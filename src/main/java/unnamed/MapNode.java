package unnamed;

import java.awt.Color;
import java.awt.Image;
import java.awt.Point;
import java.util.BitSet;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A node of the topology model: a device, a cluster or the invisible network root. Nodes form a
 * tree through addChild. A node with children is drawn only while it is collapsed; expanded, its
 * children are drawn in its place. The graph view of the node is kept across renders: a new node
 * takes over the view and the expanded state of the active node with the same ID.
 *
 * A new node is inactive and listed in ComponentRegistry; the view activates the tree and moves it
 * to NodeCache.
 */
public class MapNode implements Labeled
{
   /**
    * The graph of the drawn nodes and links, built by updateSelection for the layout.
    */
   static WeightedGraph selection = new WeightedGraph();

   private final String name;
   private MapNode parent;
   private Vector children = new Vector();
   private Vector items = new Vector();
   private Hashtable properties = new Hashtable();
   private String[] labels = new String[0];
   private BitSet labelMask = new BitSet();
   private GraphNode view;
   private boolean expanded;
   private boolean active;
   private boolean locked;
   private int order;
   private int offsetX, offsetY;

   /**
    * Throws when a node with this ID already waits in ComponentRegistry.
    */
   public MapNode(String id) throws DuplicateIdException
   {
      // The check comes before anything is registered, so a throw leaves the registry unchanged.
      if (ComponentRegistry.find(id) != null)
         throw new DuplicateIdException(id);
      name = id;
      // Taking over the cached node's view and expanded flag keeps its position and open state
      // across renders.
      MapNode previous = NodeCache.find(id);
      if (previous != null)
      {
         view = previous.view;
         expanded = previous.expanded;
      }
      // Registered last, once the ID is known to be free.
      ComponentRegistry.register(id, this);
   }

   /**
    * Returns the displayed nodes that have not been placed yet, that is, that still sit at the
    * origin.
    */
   public static MapNode[] findDisplayedNodes()
   {
      Vector found = new Vector();
      MapNode root = ViewManager.getRootNode();
      // With no root there are no nodes, and an empty array is returned.
      MapNode[] nodes = root != null ? root.getDescendants() : ImageUtils.EMPTY_NODES;
      for (int i = 0; i < nodes.length; i++)
         if (nodes[i].shouldDisplay() && nodes[i].isAtOrigin())
            found.add(nodes[i]);
      return (MapNode[]) found.toArray(ImageUtils.EMPTY_NODES);
   }

   /**
    * A node cannot be added below itself or below one of its own descendants.
    */
   public void addChild(MapNode child) throws CyclicContainmentError
   {
      // The walk starts at this node, so adding a node to itself throws too; with C under B under
      // A, C.addChild(A) finds A among C's ancestors and throws.
      for (MapNode n = this; n != null; n = n.parent)
         if (n == child)
            throw new CyclicContainmentError("Node [" + child.getLabel() + "] would contain itself.");
      child.parent = this;
      children.add(child);
   }

   public void addItem(CommandAction action)
   {
      // The action is bound to this node before it is listed.
      action.setActionTarget(this);
      items.add(action);
   }

   public void clearItems(Context context)
   {
      items.clear();
   }

   public CommandAction[] getItems(Context context)
   {
      return (CommandAction[]) items.toArray(ImageUtils.EMPTY_MARKERS);
   }

   public String getLabel()
   {
      return name;
   }

   /**
    * Returns the ancestors, the parent first.
    */
   public MapNode[] getParents()
   {
      Vector result = new Vector();
      // Starts at the parent, so the node itself is left out; the root comes last.
      for (MapNode n = parent; n != null; n = n.parent)
         result.add(n);
      return (MapNode[]) result.toArray(ImageUtils.EMPTY_NODES);
   }

   /**
    * Returns all nodes below this one, each parent before its children.
    */
   public MapNode[] getDescendants()
   {
      Vector result = new Vector();
      collectDescendants(result);
      return (MapNode[]) result.toArray(ImageUtils.EMPTY_NODES);
   }

   private void collectDescendants(Vector result)
   {
      // Depth first, e.g. A with children B (which has child D) and C gives B, D, C.
      for (int i = 0; i < children.size(); i++)
      {
         MapNode child = (MapNode) children.get(i);
         result.add(child);
         child.collectDescendants(result);
      }
   }

   /**
    * The view is made on first use.
    */
   public GraphNode getView()
   {
      // Later calls return the same view, so settings made before the first refresh are kept.
      if (view == null)
         view = new GraphNode();
      return view;
   }

   /**
    * A node that has never been placed is put at the origin first.
    */
   public Point getLocation()
   {
      // Moving to 0,0 stores a position, so the next call finds one.
      if (getView().getPosition() == null)
         getView().moveTo(0, 0);
      return getView().getPosition();
   }

   public boolean isAtOrigin()
   {
      // A node that was placed at (0,0) on purpose also counts as unplaced.
      Point p = getLocation();
      return p.x == 0 && p.y == 0;
   }

   /**
    * The root is never drawn, nor is a node below a collapsed node, nor an expanded node that has
    * children.
    */
   public boolean shouldDisplay()
   {
      // The root has no parent and is never drawn.
      if (parent == null)
         return false;
      // Every ancestor, the root included, must be expanded for the node to be drawn.
      for (MapNode n = parent; n != null; n = n.parent)
         if (!n.expanded)
            return false;
      // An expanded leaf is still drawn, since it has no children to take its place.
      return !(expanded && children.size() > 0);
   }

   /**
    * Adds the views of the drawn nodes of this tree to the canvas, with their current labels.
    */
   public void refresh()
   {
      // Children are visited even when this node is hidden, since an expanded node is replaced by
      // its children.
      if (shouldDisplay())
      {
         GraphNode v = getView();
         v.setTooltipSource(this);
         // Labels are filtered by the mask on every refresh, so a mask set without immediate takes
         // effect here.
         v.setTextItems(getMaskedLabels());
         v.setVisible(true);
         ViewManager.getCanvas().addNode(v, getLocation());
      }
      for (int i = 0; i < children.size(); i++)
         ((MapNode) children.get(i)).refresh();
   }

   /**
    * Builds the graph of the drawn nodes and the links between them, which the layout spans.
    */
   public void updateSelection(AbstractLink[] links)
   {
      // selection is replaced only once the new graph is complete.
      WeightedGraph graph = new WeightedGraph();
      // Only descendants are considered; this node itself is never added.
      MapNode[] nodes = getDescendants();
      for (int i = 0; i < nodes.length; i++)
         if (nodes[i].shouldDisplay())
            graph.addNode(nodes[i]);
      // Only traversable links become edges.
      for (int i = 0; i < links.length; i++)
         if (links[i].isTraversable())
            graph.addEdge(links[i]);
      selection = graph;
   }

   /**
    * The labels picked by the mask, leaving out empty ones.
    */
   private String[] getMaskedLabels()
   {
      Vector shown = new Vector();
      for (int i = 0; i < labels.length; i++)
         if (labelMask.get(i) && labels[i] != null)
            shown.add(labels[i]);
      return (String[]) shown.toArray(ImageUtils.EMPTY_STRINGS);
   }

   public void setLabels(String[] newLabels)
   {
      // A null array becomes an empty one, so getMaskedLabels needs no null check.
      labels = newLabels != null ? newLabels : new String[0];
   }

   /**
    * Bit i shows label i. With immediate set the view takes the new text now, otherwise on the
    * next refresh.
    */
   public void setLabelMask(BitSet mask, boolean immediate)
   {
      // A null mask hides every label.
      labelMask = mask != null ? mask : new BitSet();
      if (immediate)
         getView().setTextItems(getMaskedLabels());
   }

   public void setImage(Image image, Color outline)
   {
      getView().setLabelImage(image, outline);
   }

   public void setHighlightColor(Color color)
   {
      getView().setFillColor(color);
   }

   public int getOrder()
   {
      return order;
   }

   public void setOrder(int order)
   {
      this.order = order;
   }

   /**
    * True while the node is expanded, so that its children are drawn in its place.
    */
   public boolean isSelected()
   {
      // isSelected and setSelected read and write the expanded flag.
      return expanded;
   }

   public void setSelected(boolean expanded)
   {
      this.expanded = expanded;
   }

   public void setCollapsed(boolean collapsed)
   {
      // setCollapsed(true) does the same as setSelected(false).
      this.expanded = !collapsed;
   }

   public boolean isActive()
   {
      return active;
   }

   /**
    * Applies to the whole tree below this node.
    */
   public void setActive(boolean active)
   {
      // Every node of the subtree gets the same value.
      this.active = active;
      for (int i = 0; i < children.size(); i++)
         ((MapNode) children.get(i)).setActive(active);
   }

   public boolean isLocked()
   {
      return locked;
   }

   public void setLocked(boolean locked)
   {
      this.locked = locked;
   }

   public int getOffsetX()
   {
      return offsetX;
   }

   public int getOffsetY()
   {
      return offsetY;
   }

   public void setOffset(int x, int y)
   {
      offsetX = x;
      offsetY = y;
   }

   public void resetOffset()
   {
      setOffset(0, 0);
   }

   public Object getProperty(Object key)
   {
      return properties.get(key);
   }

   /**
    * A null value removes the key.
    */
   public void setProperty(Object key, Object value)
   {
      // So a stored value is never null, and a null from getProperty means the key is absent.
      if (value != null)
         properties.put(key, value);
      else
         properties.remove(key);
   }

   public String toString()
   {
      return "TNode[" + name + "]";
   }
}
