/*
 * Saves and restores node layout as text: each node becomes a "label,x,y,selected" entry, and
 * entries are joined by semicolons behind a format-version token. load reads the stored text into
 * a static cache keyed by label. applyAll pushes the cached selection, and when rebuilding the
 * cached position, onto live nodes. refresh rewrites the stored layout only when isStale finds the
 * live nodes differ from the cache, then reloads it. Reads and writes go through the controller's
 * command-switch CLI and happen only when the view is not editable and a controller exists.
 */
package unnamed;

import java.awt.Point;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

public abstract class TopologyStore
{
	/**
	 * Label-to-entry cache; load clears and refills it, and isStale and applyAll read it.
	 */
	private static HashMap entries = new HashMap();

	/**
	 * Appends ";label" and then ",x,y,selected" with coordinates truncated to int, e.g.
	 * ";core,10,20,true". A node with no location gets only ";label" plus a message on standard
	 * error.
	 */
	private static void appendEntry( MapNode source, StringBuffer sb) 
	{
		Point loc = source.getLocation();

		sb.append( ";" + source.getLabel());

		if( loc == null)
		{
			System.err.println( source.getLabel() + " has no centroid location.");
		} else
		{
			sb.append("," + (int) loc.getX() + "," + (int) loc.getY());
			sb.append("," + source.isSelected());
		}
	}
	
	public static void load()
	{
		StringTokenizer attrs, items;
		NodeLayoutEntry style;
		String s, label, xs, ys, vs;
		int x, y;
		boolean active;
	
		// The cache is emptied first, so a missing layout or a wrong version leaves it empty
		// rather than holding older entries.
		entries.clear();
	
		try
		{
			// Retrieving entire topology file output as a text line.
	
			s = readTopologyData();
			if( s == null)
				return;
				
			// Format: CISCOKID001;name,x,y,selected;name,x,y,selected..
			
			// Splitting entire string into name/x/y/selected fields.
	
			items = new StringTokenizer( s, ";");
			
			// If the first token is not the expected version token, the exception is caught by the
			// outer catch and the cache stays empty.
			if( items.hasMoreTokens())
				if( !items.nextToken().equals( "CISCOKID001"))
					throw new Exception( "Wrong topology layout format version.");
								
			while( items.hasMoreTokens())
			{
				s = items.nextToken();
				
				attrs = new StringTokenizer( s, ",");
				
				// Entries that do not split into exactly four comma fields are skipped; a bad
				// number inside one is swallowed by the inner catch, and parsing goes on with the
				// next entry.
				if( attrs.countTokens() == 4) 
				{
					try
					{					
						for( int k=0; k<attrs.countTokens(); k++)
						{
							label = attrs.nextToken();
							xs = attrs.nextToken();
							ys = attrs.nextToken();
							vs = attrs.nextToken();
						
							x = Integer.parseInt( xs);
							y = Integer.parseInt( ys);
							active = Boolean.valueOf( vs).booleanValue();
						
							style = new NodeLayoutEntry( label, x, y, active);
												
							entries.put( label, style);
						}
					} catch( Exception e)	
					{
					}
				}				
			}
		} catch( Exception e)
		{
		}

	}

	private static String readTopologyData() throws Exception
	{
		String val = null;
		CliDevice ds;
		Cluster cs;
		CmsApplet app;

		app = ViewManager.getController();
		
		// Null is returned when the view is editable or no controller exists, and load then leaves
		// the cache empty.
		if( !ViewManager.isEditable())
		if( app != null)
		{
			AdapterRegistry hlp = app.getHelper();

      cs = ((Cluster) hlp.getData( "clusterdata"));
      ds = cs.getCommandSwitch().getCli();     
		    val = ds.getFlashLayoutFile();     
		}
		
		return val;
	}
	
	private static NodeLayoutEntry[] getEntries()
	{
		// The array order follows the HashMap and is unspecified.
		return (NodeLayoutEntry[]) entries.values().toArray( new NodeLayoutEntry[0]);
	}

	public static HashMap buildFromNetwork()
	{
		StringBuffer b;
		String s, name;
		int x, y;
		boolean m;
		HashMap dn = new HashMap();
		StringTokenizer st;
		MapNode src;
		MapNode[] list;

		try
		{
			list = NodeCache.getAll();
			b = new StringBuffer();

			for( int i=0; i<list.length; i++)
			{
				b.delete( 0, b.length());
				src = list[ i];
				appendEntry( src, b);
				s = b.toString();
					
				// Live nodes go through the same text encoding as storage, so they compare with
				// loaded entries on the truncated int values; substring(1) drops the leading ";".
				st = new StringTokenizer( s.substring( 1), ",");
				name = st.nextToken();
				x = Integer.parseInt( st.nextToken());
				y = Integer.parseInt( st.nextToken());
				m = Boolean.valueOf( st.nextToken()).booleanValue();
					
				
				dn.put( name, new NodeLayoutEntry( name, x, y, m));	
			}
		} catch( Exception e) 
		{
		}

		return dn;
	}
	
	/**
	 * Stale when the node set differs in size or any label's entry differs from the cached one;
	 * relies on NodeLayoutEntry equals.
	 */
	public static boolean isStale()
	{
		HashMap current = buildFromNetwork();
		
		// A size mismatch, such as a node added since the last load, reports staleness without
		// comparing entries.
		if( current.size() != entries.size())
			return true;
		
		Iterator mi = current.keySet().iterator();
		
		while( mi.hasNext())
		{			
		    Object key = mi.next();
			
			// A label missing from the cache yields null, and equals with null is false, so a new
			// node counts as stale.
			if( !current.get( key).equals( entries.get( key)))
				return true;
		}
	
		return false;		
	}

	public static void reloadAll()
	{
		applyAll( true);
		
	}
	
	public static void applyAll( boolean rebuild)
	{
		NodeLayoutEntry[] styles = getEntries();
		MapNode source;

		for( int i=0; styles != null && i<styles.length; i++)
		{
			source = NodeCache.find( styles[i].name);

			if( source != null)
			{
				source.setSelected( styles[i].active); 
				
				// When rebuilding, only nodes still at the origin are moved to the cached position
				// and made non-interactive; nodes already placed keep their location.
				if( rebuild)
				{
					source.getLocation();
					if( source.isAtOrigin())
					{ 
						source.getView().moveTo( styles[i].kind, styles[i].level);
						source.getView().setInteractive( false);
					}	
				}
			}
		}
			
		// The view is refreshed once, after all nodes are updated.
		if( rebuild)
			ViewManager.refreshView();
	}
	
	public static void refresh()
	{
		MapNode[] nodelist;
		StringBuffer sb = new StringBuffer();
		String buffer;
	
		try
		{
			// Returning here also skips the reload at the end.
			if( !isStale())
				return;
				
			nodelist = NodeCache.getAll();
			
			// The first node is written with clear set, so the stored text restarts with the
			// version token, and later nodes are appended. A failed write stops the loop, but load
			// still runs afterwards.
			for( int i=0; i<nodelist.length; i++)
			{
				sb.delete( 0, sb.length());
				
				// Encoding node style into comma-delimited bucket.
				
				appendEntry( nodelist[ i], sb);
				buffer = sb.toString();
				
				// The first entry starts the layout with the format version.
				
				if( i == 0)
					storeEntry( buffer, true);
				else
					storeEntry( buffer, false);
			}
		} catch( Exception e)
		{
			// Error writing entry.  Aborting process.
		}
		
		// Reloading cached entries from the stored layout.
		
		load();
	}
	
	/**
	 * With clear set, the stored layout is replaced by the version token plus this entry;
	 * otherwise the entry is appended. Nothing is written when the view is editable or no
	 * controller exists.
	 */
	private static boolean storeEntry( String buffer, boolean clear) throws Exception
	{
		String val = null;
		CliDevice ds;
		Cluster cs;
		CmsApplet app;

		app = ViewManager.getController();
		
		if( !ViewManager.isEditable())
		if( app != null)
		{
			AdapterRegistry hlp = app.getHelper();

            cs = ((Cluster) hlp.getData( "clusterdata"));
            ds = cs.getCommandSwitch().getCli();			
      
			{
				if( clear)
					val = ds.getLayoutText( "CISCOKID001" + buffer);
				else
					val = ds.appendClusterFile( buffer);					
			}
		}		

		return true;
	}
}
