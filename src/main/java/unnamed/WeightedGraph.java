package unnamed;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * A weighted graph of map nodes that can compute a minimum spanning tree.
 *
 * @see AbstractLink
 */
final class WeightedGraph extends TreeMap
{
    // Sorting all nodes according to natural label order.

    private static final LabelComparator order = new LabelComparator();

    /**
     * Used by EdgeComparator so edge ties follow the same label order as the vertices.
     */
    static LabelComparator edgeOrder()
    {
        return order;
    }
    
    /**
     * Vertices are keyed by label, so two nodes with the same label count as one vertex.
     */
    public WeightedGraph()
    {
        super( order);
    }
    
	/**
	 * Adds an edge to the graph, weighted 1 if the link is modified and
	 * 0 otherwise.
	 */
    
    public void addEdge( AbstractLink e)
    {
        // Unmodified links weigh 0 and are preferred by the spanning tree over modified ones.
        connect( e.source, e.target, e.isModified() ? 1 : 0);
    }
    
    /**
     * Records the edge in the neighbor sets of both vertices that it joins,
     * adding the vertices first if they are missing.
     */
    
    private void connect( MapNode from, MapNode to, int w)
    {
        // Recording nodes in master routing table.
        
        if( !containsKey( from))
            addNode( from);
        
        // Appending edge between "from" and "to" nodes.
        
        ((TreeSet) get( from)).add( new SortableEntry( to, w));
        
        // Recording the reverse edge.
        
        if( !containsKey( to))
            addNode( to);
            
        ((TreeSet) get( to)).add( new SortableEntry( from, w));
    }
    
    /**
     * Adds node to the graph with an empty set of edges. If the node is
     * already present, this method has no effect.
     */
    
    public void addNode( MapNode n)
    {
        // Each neighbor set is ordered by SortableEntry.comparator, which decides iteration order
        // of neighbors.
        if( !containsKey( n))
            put( n, new TreeSet( SortableEntry.comparator));
    }
    
    /**
     * Returns the neighbor entries of a node as an array, in the order of
     * its edge set. If the node is not in the graph, this method will
     * return an empty array.
     */
    
    public SortableEntry[] neighbors( MapNode src)
    {
        SortableEntry[] values = new SortableEntry[0];
        
        try
        {
            // get returns null for an unknown node; the caught exception leaves the empty array.
            values = (SortableEntry[]) ((Collection) get( src)).toArray( values);  
        } catch( NullPointerException e)
        {
        }
        
        return values;
    }
    
    /**
     * Calculates a minimum spanning forest with Kruskal's algorithm and
     * connects the lowest-ordered node of each component to the root node
     * with cost 0.
     */    

    public WeightedGraph spanningTree()
    {
        HashMap map; SortableEntry se; EdgeRecord e;
        HashSet ss, def; WeightedGraph tree;
        Iterator i, j; MapNode u, root;
        Map.Entry kv;

        root = null;
                     
        // Starting with one set per node; two nodes share a set once
        // they are connected, which prevents cycles.
                
        tree = new WeightedGraph();
        // Maps each node to the set of its component; nodes in one component share one set
        // instance.
        map = new HashMap();
        
        for( i=keySet().iterator(); i.hasNext();)
        {
            u = (MapNode) i.next();
            ss = new HashSet();
            ss.add( u);
            map.put( u, ss);
        }
        
        // Creating sorted list of edges by price or weight.
        
        TreeSet q = new TreeSet( new EdgeComparator( this));

        for( i=entrySet().iterator(); i.hasNext();)
        {
        	kv = (Map.Entry) i.next();
    	    u = (MapNode) kv.getKey();
            for( j=((TreeSet) kv.getValue()).iterator(); j.hasNext();)
        	{
               	se = (SortableEntry) j.next();
        	    
        	    // Adding each undirected edge only once.
        	    
        	    if( order.compare( u, se.bridge) <= 0)
	                q.add( new EdgeRecord( u, se.bridge, se.index));        	    	
        	}
        }
                        
        // Sequentially looping through links and adding least-cost edges.
         
        for( i=q.iterator(); i.hasNext();)
        {
            e = (EdgeRecord) i.next();
 
            ss = (HashSet) map.get( e.from);
            def = (HashSet) map.get( e.to);
            
            // Endpoints in one set already connect, so the edge would close a cycle.
            if( !ss.equals( def))
            {
                // Merges into the from set and repoints every member to it, keeping one shared set
                // per component.
                ss.addAll( def);
                
                for( j=ss.iterator(); j.hasNext();)
                {
                    u = (MapNode) j.next();
                    if( u != e.from)
                        map.put( u, ss);
                }
                
                tree.connect( e.from, e.to, e.cost);
            }
        }
        
        // Connecting each island of connected components to the root node.

        HashSet heap = new HashSet( map.values());
    	for( i=heap.iterator(); i.hasNext();)
    	{
    	    ss = (HashSet) i.next();  
    	    root = null;
    	    
    	    // Pinpointing island root connector.
    	    
    	    for( j=ss.iterator(); j.hasNext();)
    	    {
    	        u = (MapNode) j.next();
    	        // The node with the lowest order represents the component; ties keep the first
    	        // found.
    	        if( root == null || u.getOrder() < root.getOrder())
    	            root = u;
            }
            
            // Connecting root of island to the root node with cost 0.
            
    	    tree.connect( ViewManager.getRootNode(), root, 0);
    	}
    	
        return tree;
    }
	
	
	/**
	 * Lists each vertex with its neighbors as "label$weight", for example "A: B$0, C$1".
	 */
	public String toString()
    {
        StringBuffer sb = new StringBuffer( "{");
        MapNode src;
        SortableEntry se;
        TreeSet ss;
        Iterator zi, ti;
        Map.Entry kv;
        
        for( zi = entrySet().iterator(); zi.hasNext();)
        {
            kv = (Map.Entry) zi.next();
            src = (MapNode) kv.getKey();
            
            sb.append( "\n\r    ");
            sb.append( src.getLabel());
            sb.append( ": ");
            ss = (TreeSet) kv.getValue();
            
            // Adding the neighbor entries with their weights.
            
            for( ti = ss.iterator(); ti.hasNext();)
            {
                se = (SortableEntry) ti.next();
                sb.append( se.bridge.getLabel());
                sb.append( "$");
                sb.append( se.index);
                if( ti.hasNext())
                    sb.append( ", ");
            }
        }
        
        sb.append( "\n\r}");
        return sb.toString();
    }
}
