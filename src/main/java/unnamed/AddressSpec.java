package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * An object holding one address entry.
 */
public class AddressSpec implements Copyable
{
	/**
	 * Constructor
	 */
	public AddressSpec()
	{
	}

	/** 
	 * Appends a string to another string.  If the 'all' 
	 * string is blank or not set, returns the 'add' string.
	 * Otherwise returns all ", add".
	 *  
	 * @param all
	 *            The string that will be appended to.
	 * @param add
	 *            The string to be appended.
	 * @return
	 *            A string with the second string appended to the first.
	 */
	private String appendOption(String all, String add)
	{
		// A null and an empty 'all' are handled the same way, so the first option comes back with
		// no leading ", " separator. 'add' is returned as given, even when it is null.
		if (all == null || all.equals(""))
			return add;
		all = new StringBuffer(all).append(", ").append(add).toString();
		return all;
	}

	/**
	 * Clones the object
	 * 
	 * @return
	 *            The clone of the object
	 */
	public Object clone()
	{
		// Shallow copy: both objects share the same String fields. Returns null instead of
		// throwing if super.clone fails.
		Object obj = null;
		try
		{
			obj = super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * Leading field of the entry.
	 */
	public String address;
	
	/**
	 * Host address associated with the keyword (host or wildcard mask)
	 */
	public String hostAddress;
	
	/**
	 * Address keyword ("host", "any" or a wildcard mask)
	 */
	public String keyword;
	
	/**
	 * Trailing field, added last when not empty.
	 */
	public String port;

	/**
	 * Copies the object
	 * 
	 * @param nodeBase
	 *            The object to be copied 
	 */
	public void copyFrom(Copyable nodeBase)
	{
		// Takes only another AddressSpec; any other Copyable causes a ClassCastException. Only the
		// references are copied.
		AddressSpec rec = (AddressSpec)nodeBase;
		address = rec.address;
		hostAddress = rec.hostAddress;
		keyword = rec.keyword;
		port = rec.port;
	}

	/**
	 * Compares the object against another
	 * 
	 * @param o
	 *            The object to be compared against
	 */
	public boolean equals(Object o)
	{
		// Each field matches when both sides are null or both hold equal strings. All four fields
		// must match.
		if (o == null)
			return false;

		AddressSpec rec = (AddressSpec)o;
		
		if (address != null)
		{
			if (!address.equals(rec.address))
				return false;
		}
		else if (rec.address != null)
			return false;
		
		if (hostAddress != null)
		{
			if (!hostAddress.equals(rec.hostAddress))
				return false;
		}
		else if (rec.hostAddress != null)
			return false;
		
		if (keyword != null)
		{
			if (!keyword.equals(rec.keyword))
				return false;
		}
		else if (rec.keyword != null)
			return false;
		
		if (port != null)
		{
			if (!port.equals(rec.port))
				return false;
		}
		else if (rec.port != null)
			return false;
		
		return true;
	}
	
	/**
	 * Compares the object against another.
	 * 
	 * @param o
	 *            The object to be compared against
	 */
	public boolean matches(Copyable o)
	{
		// Matching uses exactly the equality rule.
		return equals(o);
	}
	
	/**
	 * Returns the entry's fields joined as a slash-separated path.
	 * 
	 * @return
	 *            The path string.
	 */
	public String toPathString()
	{
		// Every field that is present is written with a leading "/", so the result is either empty
		// or starts with "/". Example: address "a", keyword "host", hostAddress "h", port "p"
		// gives "/a/host/h/p".
		String path = "";

        if (address != null)
           path = new StringBuffer(path).append("/").append(address).toString();

        /*
         * Add the host address.  For "any" only the keyword is added; for
         * "host" the keyword is followed by the host address; otherwise the
         * host address is followed by the wildcard mask.
         */
        if (keyword != null)
        {
			// For "host" the keyword comes before the host address. For a mask keyword the order
			// is reversed: the host address first, then the mask.
			if (keyword.equals("host"))
			{
				path = new StringBuffer(path).append("/").append(keyword).toString();
				if (hostAddress != null)
					path = new StringBuffer(path).append("/").append(hostAddress).toString();
       		}
			else if (keyword.equals("any"))
			{
				path = new StringBuffer(path).append("/").append(keyword).toString();
			}
			else
			{
				if (hostAddress != null)
					path = new StringBuffer(path).append("/").append(hostAddress).toString();
       			path = new StringBuffer(path).append("/").append(keyword).toString();
			}
        }
        
        // An empty port is skipped the same way as a null one.
        if (port != null && !port.equals(""))
           path = new StringBuffer(path).append("/").append(port).toString();
        
        return path;
	}

	/**
	 * Builds a description of the source address match.
	 * 
	 * @return
	 *            The description of the Address.
	 */
	public String getSourceDescription()
	{
		String descr = new String("");
		String ipResult = new String();
		// The two tables are used as parallel lists: the entry in maskValues at the keyword's
		// index in masks describes that keyword.
		List ipAsnList = Arrays.asList(AclConstants.WILDCARD_OPTIONS);
		List ipValList = Arrays.asList(AclConstants.maskValues);
		
		// A keyword that is not in the table, including null, gives an empty string. "any" is left
		// out even when it is listed.
		if (ipAsnList.contains(keyword) && 
			!keyword.equals("any"))
			descr = appendOption(descr, new StringBuffer("ip-sa").append("(").append((String)ipValList.get(ipAsnList.indexOf(keyword))).append(")").toString());
		
		return descr;
	}
	
	/**
	 * A string representation of the Address entry.
	 * 
	 * @return
	 *            A string representation of the Address entry.
	 */
	public String toString()
	{
		// Starts as null, not empty, so no space is written before the first field.
		String all = null;
		
        if (address != null)
           all = address;

        /*
         * Add the host address.  For "any" only the keyword is added; for
         * "host" the keyword is followed by the host address; otherwise the
         * host address is followed by the wildcard bits.
         */
        if (keyword != null)
        {
			if (keyword.equals("host"))
			{
				all = new StringBuffer(String.valueOf(all)).append(" ").append(keyword).toString();
				if (hostAddress != null)
					all = new StringBuffer(String.valueOf(all)).append(" ").append(hostAddress).toString(); 
       		}
			else if (keyword.equals("any"))
			{
				all = new StringBuffer(String.valueOf(all)).append(" ").append(keyword).toString();
			}
			else
			{
				if (hostAddress != null)
					all = new StringBuffer(String.valueOf(all)).append(" ").append(hostAddress).toString();
				// A mask keyword is rendered as "hostAddress, wildcard bits keyword".
				all = new StringBuffer(String.valueOf(all)).append(", wildcard bits ").append(keyword).toString(); 
			}
        }
        else if (hostAddress != null)
			all = new StringBuffer(String.valueOf(all)).append(" ").append(hostAddress).toString();  
        
        if (port != null && !port.equals(""))
           all = new StringBuffer(String.valueOf(all)).append(" ").append(port).toString();
        
        return all;
	}	
}
