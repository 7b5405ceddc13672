/*
 * Positions map nodes using a spanning tree rooted at the view's root node. collectLevels groups
 * the tree's nodes by depth. layoutTree turns each level into centered columns and a row, then
 * into pixel offsets stored on the nodes. layoutNodes runs that pass without moving views, then
 * places every node relative to its already placed neighbors. The shared layoutEnabled flag
 * decides whether layoutTree also moves views and resizes the canvas.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TreeLayout implements LayoutStrategy {

  private static final int    offsets[] = {0};
  private boolean             layoutEnabled = true;
  
  // View elements are laid out as if in a tree matrix; the offsets[] array adds slight
  // variations ("jostling") to their positions
    
  private void layoutTree(WeightedGraph graph, MapNode root_node, Dimension buffer_dim) {
    int         max_columns = 0, max_rows = 0;
    // Level 0 holds only the root, so placement starts at level 1, and this method never sets the
    // root's own offset.
    int         min_row = 1;
    MapNode     levels[][] = collectLevels(graph, root_node);
    for (int i = min_row, row_offset; i < levels.length; i++) {
      for (int offset, j = 0; j < levels[i].length; j++) {
        // Columns are symmetric around 0 in steps of 2: four nodes get -3, -1, 1, 3, and three
        // nodes get -2, 0, 2.
        if  (levels[i].length % 2 == 0) offset = 2 * (j + 1 - levels[i].length / 2) - 1;
        else                            offset = 2 * (j + 1 - (levels[i].length / 2 + 1));
        levels[i][j].setOffset(offset, row_offset = i - min_row); 
        if (row_offset > max_rows   ) max_rows    = row_offset;
        if ( offset >  max_columns  ) max_columns = offset;
      }
    }
    // Turns the largest column index into a column count: largest index 3 gives columns -3 through
    // 3, seven in all.
    max_columns = 2 * max_columns + 1; 
    max_rows++;
    int max_width = 0;
    for (int i = 0; i < levels.length; i++) {
      if  (levels[i].length > max_width) max_width = levels[i].length; 
    }
    Rectangle total_bounds  = new Rectangle(60, 60, (int) (max_width * buffer_dim.getWidth()), (int) ((levels.length - min_row) * buffer_dim.getHeight()));
    float total_width       = (float) total_bounds.getWidth(), total_height = (float) total_bounds.getHeight();
    float width_per_column  = total_width  / max_columns;
    float height_per_row    = total_height / max_rows; 
    int   center            = (int) (width_per_column * max_columns / 2f), 
          spacer_x  = (int)  buffer_dim.getWidth()  / 8,
          spacer_y  = (int)  buffer_dim.getHeight() / 8;
    for (int i = min_row; i < levels.length; i++) {
      for (int n = 0; n < levels[i].length; n++) {
        int col = levels[i][n].getOffsetX(), 
            row = levels[i][n].getOffsetY();
        // Worked case with an 80 by 80 buffer and levels of 1, 3 and 4 nodes: 7 columns of 45.71
        // pixels, rows of 80, center 160, spacer 10. The first node of level 2 (column -3, row 1)
        // lands at x = -137 - 10 + 160 + 60 = 73 and y = 80 - 10 + 60 = 130. Alternate levels and
        // alternate nodes shift by the spacer in opposite directions.
        levels[i][n].setOffset((int) (width_per_column * col) + (i % 2 == 0 ? -1 : 1) * (spacer_x + offsets[i % offsets.length]) + center + (int) total_bounds.getX(), 
                               (int) (height_per_row   * row) + (n % 2 == 0 ? -1 : 1) * (spacer_y + offsets[n % offsets.length])          + (int) total_bounds.getY());
        if (layoutEnabled) {
          levels[i][n].getView().moveTo(levels[i][n].getOffsetX(), levels[i][n].getOffsetY());
          levels[i][n].getView().setInteractive(false);
        }
      }
    }
    if (layoutEnabled) {
      // Never makes the canvas smaller than the screen in either dimension.
      ViewManager.getCanvas().setSize(Math.max(Toolkit.getDefaultToolkit().getScreenSize().width , (int) total_bounds.getWidth ()+120),
                                      Math.max(Toolkit.getDefaultToolkit().getScreenSize().height, (int) total_bounds.getHeight()+120));
      ViewManager.getCanvas().invalidate();
      ViewManager.getCanvas().revalidate();
    }
  } //-----------------------------------------------------------------------------------------------------------------------------

  /**
   * Computes the tree offsets first, then places nodes one at a time. Each round picks the
   * unplaced node with the most placed neighbors; the earliest in all_nodes wins a tie, and in the
   * first round that is simply the first node. The chosen node is positioned so that its offset
   * from those neighbors' mean offset is kept from their mean location.
   */
  public void layoutNodes(final MapNode[] all_nodes, final AbstractLink[] all_links, final Dimension cgb_dim) {
    
  layoutEnabled = false;     // offsets only; no view moves or canvas resize here
  layoutFromRoot(all_links, cgb_dim);
  layoutEnabled  = true;
  
  List   position_list = Arrays.asList(all_nodes);
  ArrayList      todo  = new ArrayList(position_list);
  while (! todo.isEmpty()) {
    MapNode next_node = null, neighbors[] = null, nodes[] = (MapNode[]) todo.toArray(ImageUtils.EMPTY_NODES);
    for (int count = -1, i = 0; i < nodes.length; i++) {
      MapNode descendants[] = ViewManager.findNeighbors(nodes[i]);
      int     needs_more = descendants.length;
      for (int n = 0; n < descendants.length; n++) {
        if (todo.contains(descendants[n]))
          needs_more--;
      }
      if(count < needs_more) {
        count     = needs_more;
        next_node = nodes[i];
        neighbors = new MapNode[count];
        for (int j = 0, k = 0; k < descendants.length; k++) {
          if (! todo.contains(descendants[k]))  
            neighbors[j++] = descendants[k];
        }
      }
    }
    // This local offsets array hides the static jostle table for the rest of the loop body.
    Point next_offset = new Point(), centers[] = new Point [ neighbors.length ], offsets[] = new Point [ neighbors.length ];
    for(int i = 0; i < neighbors.length; i++) {
      centers[i] = neighbors[i].getLocation();
      offsets[i] = new Point(neighbors[i].getOffsetX(), neighbors[i].getOffsetY());
    }
    // Example: placed neighbors with mean location (300, 200) and mean offset (100, 50), and a
    // node offset of (140, 50), give a position of (340, 200). With no placed neighbors, centroid
    // returns null and the node's own offset is used.
    Point neighbors_location = ImageUtils.centroid(centers),  // centroid is mean of coordinates
          neighbors_offset   = ImageUtils.centroid(offsets);
    if (neighbors_location != null && neighbors_offset != null) {
      next_offset.setLocation(neighbors_location.x - neighbors_offset.x + next_node.getOffsetX(),
                              neighbors_location.y - neighbors_offset.y + next_node.getOffsetY());
    } else next_offset.setLocation(next_node.getOffsetX(),
                                   next_node.getOffsetY());
    next_node.getView().setPosition(next_offset);
    todo.remove(next_node);
  } 
  } //-----------------------------------------------------------------------------------------------------------------------------

  /**
   * Unlocks and resets the offset of every node in the graph before the walk, because collectLevel
   * uses the locked flag to mark visited nodes. The result has one row per depth, and row 0 is the
   * root.
   */
  private MapNode[][] collectLevels(WeightedGraph graph, MapNode root_node) {
    MapNode                 tree_nodes[] = (MapNode[]) graph.keySet().toArray(new MapNode[0]);
    for (int i = 0; i < tree_nodes.length; i++) {
      tree_nodes[i].setLocked(false);
      tree_nodes[i].resetOffset();
    }
    ArrayList               levels = new ArrayList();
    collectLevel(graph, root_node, 0, levels);
    MapNode[][] levels_array = new MapNode[levels.size()][];
    for (int i = 0; i < levels_array.length; i++) {
      levels_array[i] = (MapNode[]) ((ArrayList) levels.get(i)).toArray(new MapNode[0]);
    }
    return levels_array;
  } //-----------------------------------------------------------------------------------------------------------------------------
  
   /**
    * Runs updateSelection on the root before asking the static MapNode.selection for a spanning
    * tree, and lays out that tree only if the root is one of its keys.
    */
   public void layoutFromRoot(AbstractLink[] all_links, Dimension cgb_dim) {
      MapNode root_node = ViewManager.getRootNode();
      root_node.updateSelection(all_links);
      WeightedGraph tree = MapNode.selection.spanningTree();
      layoutIfInGraph(tree, root_node, cgb_dim);
  } //-----------------------------------------------------------------------------------------------------------------------------
  
  private void layoutIfInGraph(WeightedGraph tree, MapNode root, Dimension cgb_dim) {
    if (tree.get(root) == null) return; 
    layoutTree(tree, root, cgb_dim);
  } //-----------------------------------------------------------------------------------------------------------------------------
  
  /**
   * Each node is locked before its neighbors are visited, so a node reached twice is placed only
   * once, at the level of its first visit.
   */
  private void collectLevel(WeightedGraph graph, MapNode node, int level, ArrayList levels) {
    node.setLocked(true);
    SortableEntry[] neighbors             = graph.neighbors(node);
    ArrayList       node_level            = null;
    try {
      // Asking for a level one past the end throws, and the catch turns that into creating the
      // level. Since each recursion goes only one level deeper, the new list is appended.
      node_level = (ArrayList) levels.get(level);
    }
    catch (IndexOutOfBoundsException ioex) {}
    if (node_level == null) {
      node_level = new ArrayList();
      if (level < levels.size()) levels.add(level, node_level);
      else                       levels.add(node_level);
    } 
    node_level.add(node);
    for (int i = 0; i < neighbors.length; i++) {
      if (! neighbors[i].bridge.isLocked())
        collectLevel(graph, neighbors[i].bridge, level + 1, levels);
    }
  } //-----------------------------------------------------------------------------------------------------------------------------
  
} //=============================================================================================================================
