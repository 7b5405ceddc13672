package unnamed;

import java.util.Comparator;

/**
 * Orders edges for Kruskal's algorithm: by cost, then by shared endpoints, then by labels. A
 * result of 0 makes the sorted set drop one edge as a duplicate.
 */
class EdgeComparator implements Comparator
{
    private final WeightedGraph graph;
    
    EdgeComparator( WeightedGraph source)
    {
        graph = source;
    }

    public int compare( Object t1, Object t2)
    {
        int i;
        EdgeRecord a, b;
        MapNode ma, mb, sa, sb, temp;

        i = 0;
        a = (EdgeRecord) t1;
        b = (EdgeRecord) t2;
                
        // EDGE TERM 1: The link with a lower administrative cost
        // takes precedence.
        
        if( a.cost < b.cost)
            i = -1;
        else if( a.cost > b.cost)
            i = 1;
        
        // EDGE TERM 2: Comparing link orders to break cost ties.
        // If the two links share a common vertex, the remote node
		// with the lower order takes priority.

        if( i == 0)
        {
            // Ends are compared by identity, not by label.
            if( a.from == b.from)
            {
                if( a.to.getOrder() < b.to.getOrder())
                    i = -1;
                else if( a.to.getOrder() > b.to.getOrder())
                    i = 1;
            } else if( a.to == b.to)
            {
                if( a.from.getOrder() < b.from.getOrder())
                    i = -1;
                else if( a.from.getOrder() > b.from.getOrder())
                    i = 1;
            }
			
			
            // If i is still zero at this point, the endpoints of each
            // edge are put in label order and the pairs are compared.
            
            if( i == 0)
            {
                ma = a.from;
                mb = a.to;
                sa = b.from;
                sb = b.to;
                temp = null;
                
                // Endpoints are put in label order so an edge and its reverse compare equal.
                if( ma.getLabel().compareTo( mb.getLabel()) > 0)
                {
                    temp = ma;
                    ma = mb;
                    mb = temp;
                }
                
                if( sa.getLabel().compareTo( sb.getLabel()) > 0)
                {
                    temp = sa;
                    sa = sb;
                    sb = temp;
                }

                // Link with the lower "from" node takes precedence.

                i = graph.edgeOrder().compare( ma, sa);
                
                // If ties still exist between "from" nodes, then the edge
                // with the lower destination takes priority.
                
                if( i == 0)
                    i = graph.edgeOrder().compare( mb, sb);
            }
        }
        
        return i;
    }
}
