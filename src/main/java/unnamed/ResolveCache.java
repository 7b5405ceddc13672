/*
 * Memoizing map from a node to the node shown in its place. That is the node itself if it is
 * displayed, otherwise its first displayed parent, otherwise its first displayed descendant.
 */
package unnamed;

import java.util.HashMap;

class ResolveCache extends HashMap
{
	public MapNode resolve( MapNode designator)
	{
		MapNode result = (MapNode) this.get( designator);
		
		// A hit is decided by containsKey and not by a null result, so a node that resolved to
		// null is cached and not searched again.
		if( !containsKey( designator))
		{
			if( !designator.shouldDisplay())
			{
				MapNode[] ancestors = designator.getParents();
				
				for( int i=0; i<ancestors.length; i++)
					if( ancestors[i].shouldDisplay())
					{
						result = ancestors[i];
						break;
					}				
				
				if( result == null)
				{
					MapNode[] succs = designator.getDescendants();
					
					for( int i = 0; i<succs.length; i++)
						if( succs[i].shouldDisplay())
						{
							result = succs[i];
							break;
						}
				}
			} else
				result = designator;
	
			this.put( designator, result);
		}
		
		return result;
	}
}
