package unnamed;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * An object used to display Access list configuration.
 */
public class AccessRule implements Copyable
{
	/**
	 * Constructor
	 */
	public AccessRule()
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
		// A null and an empty 'all' are handled the same way, so the first option has no leading
		// separator.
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
		// Shallow copy: the clone shares every Vector with the original, so changing a list
		// through one object changes it in the other.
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
	 * Indicates the rule action
	 */
	public String action;
	
	/**
	 * Trailing log field; added last when not empty.
	 */
	public String log;
	
	/**
	 * Protocol type (icmp, igmp, tcp, udp, etc.)
	 */
	public String protocol;
	
	/**
	 * ICMP specific information.
	 */
	public Vector icmpTypes;

	/**
	 * IGMP specific information.
	 */
	public Vector igmpTypes;

	/**
	 * TCP specific information.
	 */
	public Vector tcpSourcePorts;

	/**
	 * TCP specific information.
	 */
	public Vector tcpDestPorts;

	/**
	 * TCP specific information.
	 */
	public Vector tcpFlags;

	/**
	 * UDP specific information.
	 */
	public Vector udpSourcePorts;
	
	/**
	 * UDP specific information.
	 */
	public Vector udpDestPorts;

	/**
	 * Source address.
	 */
	public String sourceAddress;

	/**
	 * Source keyword (host, any or wildcard mask).
	 */
	public String sourceKeyword;
	
	/**
	 * Destination address.
	 */
	public String destAddress;

	/**
	 * Destination keyword (host, any or wildcard mask).
	 */
	public String destKeyword;
	
	/**
	 * Precedence
	 */
	public String precedence;
	
	/**
	 * Tos (Type of service)
	 */
	public String tos;
	
	/**
	 * DSCP information
	 */
	public String dscp;

	/**
	 * Copies the object
	 * 
	 * @param nodeBase
	 *            The object to be copied 
	 */
	public void copyFrom(Copyable nodeBase)
	{
		// Only references are copied, so the Vectors are shared between the two rules afterwards.
		// Throws ClassCastException for a non-AccessRule argument.
		AccessRule rec = (AccessRule)nodeBase;
		action = rec.action;
		log = rec.log;
		protocol = rec.protocol;
		sourceAddress = rec.sourceAddress;
		sourceKeyword = rec.sourceKeyword;
		destAddress = rec.destAddress;
		destKeyword = rec.destKeyword;
		icmpTypes = rec.icmpTypes;
		igmpTypes = rec.igmpTypes;
		tcpSourcePorts = rec.tcpSourcePorts;
		tcpDestPorts = rec.tcpDestPorts;
		tcpFlags = rec.tcpFlags;
		udpSourcePorts = rec.udpSourcePorts;
		udpDestPorts = rec.udpDestPorts;
		precedence = rec.precedence;
		tos = rec.tos;
		dscp = rec.dscp;
	}

	/**
	 * Compares the object against another
	 * 
	 * @param o
	 *            The object to be compared against
	 */
	public boolean equals(Object o)
	{
		// Every field must be either null on both sides or equal. Vectors compare element by
		// element and in order, so the same ports in a different order do not match.
		if (o == null)
			return false;

		AccessRule rec = (AccessRule)o;
		
		if (action != null)
		{
			if (rec.action == null)
				return false;
			else if(!action.equals(rec.action))
				return false;
		}
		else if (rec.action != null)
			return false;

		if (protocol != null)
		{
			if (rec.protocol == null)
				return false;
			else if(!protocol.equals(rec.protocol))
				return false;
		}
		else if (rec.protocol != null)
			return false;		
		
		if (sourceAddress != null)
		{
			if (rec.sourceAddress == null)
				return false;
			else if(!sourceAddress.equals(rec.sourceAddress))
				return false;
		}
		else if (rec.sourceAddress != null)
			return false;
		
		if (sourceKeyword != null)
		{
			if (rec.sourceKeyword == null)
				return false;
			else if(!sourceKeyword.equals(rec.sourceKeyword))
				return false;
		}
		else if (rec.sourceKeyword != null)
			return false;	
		
		if (destAddress != null)
		{
			if (rec.destAddress == null)
				return false;
			else if(!destAddress.equals(rec.destAddress))
				return false;
		}
		else if (rec.destAddress != null)
			return false;
		
		if (destKeyword != null)
		{
			if (rec.destKeyword == null)
				return false;
			else if(!destKeyword.equals(rec.destKeyword))
				return false;
		}
		else if (rec.destKeyword != null)
			return false;	
		
		if (icmpTypes != null)
		{
			if (rec.icmpTypes == null)
				return false;
			else if(!icmpTypes.equals(rec.icmpTypes))
				return false;
		}
		else if (rec.icmpTypes != null)
			return false;	

		if (igmpTypes != null)
		{
			if (rec.igmpTypes == null)
				return false;
			else if(!igmpTypes.equals(rec.igmpTypes))
				return false;
		}
		else if (rec.igmpTypes != null)
			return false;
		
		if (tcpSourcePorts != null)
		{
			if (rec.tcpSourcePorts == null)
				return false;
			else if(!tcpSourcePorts.equals(rec.tcpSourcePorts))
				return false;
		}
		else if (rec.tcpSourcePorts != null)
			return false;
		
		if (tcpDestPorts != null)
		{
			if (rec.tcpDestPorts == null)
				return false;
			else if(!tcpDestPorts.equals(rec.tcpDestPorts))
				return false;
		}
		else if (rec.tcpDestPorts != null)
			return false;

		if (tcpFlags != null)
		{
			if (rec.tcpFlags == null)
				return false;
			else if(!tcpFlags.equals(rec.tcpFlags))
				return false;
		}
		else if (rec.tcpFlags != null)
			return false;                 
		
		if (udpSourcePorts != null)
		{
			if (rec.udpSourcePorts == null)
				return false;
			else if(!udpSourcePorts.equals(rec.udpSourcePorts))
				return false;
		}
		else if (rec.udpSourcePorts != null)
			return false;
		
		if (udpDestPorts != null)
		{
			if (rec.udpDestPorts == null)
				return false;
			else if(!udpDestPorts.equals(rec.udpDestPorts))
				return false;
		}
		else if (rec.udpDestPorts != null)
			return false;

		if (precedence != null)
		{
			if (rec.precedence == null)
				return false;
			else if(!precedence.equals(rec.precedence))
				return false;
		}
		else if (rec.precedence != null)
			return false;		
		
		if (tos != null)
		{
			if (rec.tos == null)
				return false;
			else if(!tos.equals(rec.tos))
				return false;
		}
		else if (rec.tos != null)
			return false;		

		if (dscp != null)
		{
			if (rec.dscp == null)
				return false;
			else if(!dscp.equals(rec.dscp))
				return false;
		}
		else if (rec.dscp != null)
			return false;		
		
		if (log != null)
		{
			if (rec.log == null)
				return false;
			else if(!log.equals(rec.log))
				return false;
		}
		else if (rec.log != null)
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
	 * Returns the rule's fields joined as a slash-separated path.
	 * 
	 * @return
	 *            The path string.
	 */
	public String toPathString()
	{
		// The segments are written in a fixed order: action, protocol, source, source ports,
		// destination, destination ports, igmp, icmp, tcp flags, QoS, log. Each one has a leading
		// "/".
		String path = "";

		if (action != null)
			path = new StringBuffer(path).append("/").append(action).toString();

		if (protocol != null)
			path = new StringBuffer(path).append("/").append(protocol).toString();

        /*
         * Add the source address, if any.  For "any" only the keyword is added;
         * for "host" the keyword is followed by the address; otherwise the
         * address is followed by the wildcard mask.
         */
        if (sourceKeyword != null)
        {
			// For "host" the keyword comes before the address. For a mask keyword the address
			// comes first, then the mask.
			if (sourceKeyword.equals("host"))
			{
				path = new StringBuffer(path).append("/").append(sourceKeyword).toString();
				if (sourceAddress != null)
					path = new StringBuffer(path).append("/").append(sourceAddress).toString();
       		}
			else if (sourceKeyword.equals("any"))
			{
				path = new StringBuffer(path).append("/").append(sourceKeyword).toString();
			}
			else
			{
				if (sourceAddress != null)
					path = new StringBuffer(path).append("/").append(sourceAddress).toString();
       			path = new StringBuffer(path).append("/").append(sourceKeyword).toString();
			}
        }

        /*
         * Add the source port information, if any.  This is protocol specific.
         */
		if (protocol.equals("tcp"))
		{
			// Getting here requires a non-null protocol, because the test just above calls equals
			// on it.
			if (tcpSourcePorts != null)
			{
				String ts;
				// trimToSize changes only the capacity. The contents and their order stay the
				// same, but the Vector may be shared with copies.
				tcpSourcePorts.trimToSize();
				for (int i=0; i<tcpSourcePorts.size(); i++)
				{
					// Every element must be a String, or the cast throws ClassCastException.
					ts = (String)tcpSourcePorts.get(i);
					
					path = new StringBuffer(path).append("/").append(ts).toString();
				}
			}
		}
		else if (protocol.equals("udp"))
		{
			// UDP ports are used only when the protocol is "udp". TCP lists are ignored in that
			// case, even if they are filled.
			if (udpSourcePorts != null)
			{
				String ts;
				udpSourcePorts.trimToSize();
				for (int i=0; i<udpSourcePorts.size(); i++)
				{
					ts = (String)udpSourcePorts.get(i);
					
					path = new StringBuffer(path).append("/").append(ts).toString();
				}
			}
		}

        /*
         * Add the destination address, if any.  For "any" only the keyword is
         * added; for "host" the keyword is followed by the address; otherwise
         * the address is followed by the wildcard mask.
         */
        if (destKeyword != null)
        {
			if (destKeyword.equals("host"))
			{
				path = new StringBuffer(path).append("/").append(destKeyword).toString();
				if (destAddress != null)
					path = new StringBuffer(path).append("/").append(destAddress).toString();
       		}
			else if (destKeyword.equals("any"))
			{
				path = new StringBuffer(path).append("/").append(destKeyword).toString();
			}
			else
			{
				if (destAddress != null)
					path = new StringBuffer(path).append("/").append(destAddress).toString();
       			path = new StringBuffer(path).append("/").append(destKeyword).toString();
			}
        }

        /*
         * Add the destination port information, if any.  This is protocol specific.
         */
		if (protocol.equals("tcp"))
		{
			if (tcpDestPorts != null)
			{
				String ts;
				tcpDestPorts.trimToSize();
				for (int i=0; i<tcpDestPorts.size(); i++)
				{
					ts = (String)tcpDestPorts.get(i);
					
					path = new StringBuffer(path).append("/").append(ts).toString();
				}
			}
		}
		else if (protocol.equals("udp"))
		{
			if (udpDestPorts != null)
			{
				String ts;
				udpDestPorts.trimToSize();
				for (int i=0; i<udpDestPorts.size(); i++)
				{
					ts = (String)udpDestPorts.get(i);
					
					path = new StringBuffer(path).append("/").append(ts).toString();
				}
			}
		}

        /*
         * Add the igmp specific information, if any.  This is protocol specific.
         */
		if (protocol.equals("igmp"))
		{
			// IGMP types are written only for protocol "igmp". The same rule holds for icmp and
			// for tcp flags below.
			if (igmpTypes != null)
			{
				String ts;
				igmpTypes.trimToSize();
				for (int i=0; i<igmpTypes.size(); i++)
				{
					ts = (String)igmpTypes.get(i);
					
					path = new StringBuffer(path).append("/").append(ts).toString();
				}
			}
		}

        /*
         * Add the icmp specific information, if any.  This is protocol specific.
         */
		if (protocol.equals("icmp"))
		{
			if (icmpTypes != null)
			{
				String ts;
				icmpTypes.trimToSize();
				for (int i=0; i<icmpTypes.size(); i++)
				{
					ts = (String)icmpTypes.get(i);
					
					path = new StringBuffer(path).append("/").append(ts).toString();
				}
			}
		}		

        /*
         * Add the tcpFlags information, if any.  This is protocol specific.
         */
		if (protocol.equals("tcp"))
		{
			if (tcpFlags != null)
			{
				String ts;
				tcpFlags.trimToSize();
				for (int i=0; i<tcpFlags.size(); i++)
				{
					ts = (String)tcpFlags.get(i);
					
					path = new StringBuffer(path).append("/").append(ts).toString();
				}
			}
		}

        /*
         * Add the QoS (precedence, tos, dscp) fields, if any.
         */
        if (precedence != null && !precedence.equals("none"))
        {
        	// A value of "none" counts as unset, so both the name and the value are skipped.
        	// Example: precedence "5" adds "/precedence/5".
        	path = new StringBuffer(path).append("/").append("precedence").toString();
        	path = new StringBuffer(path).append("/").append(precedence).toString();
        }		

        if (tos != null && !tos.equals("none"))
        {
        	path = new StringBuffer(path).append("/").append("tos").toString();
        	path = new StringBuffer(path).append("/").append(tos).toString();
        }		

        if (dscp != null && !dscp.equals("none"))
        {
        	path = new StringBuffer(path).append("/").append("dscp").toString();
        	path = new StringBuffer(path).append("/").append(dscp).toString();
        }		

        /*
         * Add the log field, if any.
         */
        if (log != null && !log.equals(""))
           path = new StringBuffer(path).append("/").append(log).toString();

		return path;
	}

	/**
	 * Builds a comma-separated list of the fields this rule matches on.
	 * 
	 * @return
	 *            The description of the Access Rule.
	 */
	public String getMatchDescription()
	{
		// Options are joined with ", ". Example result: "ip-proto, ip-sa(x), src-port".
		String descr = new String();
		String ipResult = new String();
		// The two tables are used as parallel lists: the maskValues entry at a keyword's index
		// describes that keyword.
		List ipAsnList = Arrays.asList(AclConstants.WILDCARD_OPTIONS);
		List ipValList = Arrays.asList(AclConstants.maskValues);
		
		/*
		 * Add the protocol type.
		 */
		if (protocol.equals("tcp") || protocol.equals("udp"))
			descr = appendOption(descr, "ip-proto");
		
		/*
		 * Add the IP source address.
		 * Do not add this if it is set to "any".
		 */
		if (ipAsnList.contains(sourceKeyword) && 
			!sourceKeyword.equals("any"))
			descr = appendOption(descr, new StringBuffer("ip-sa").append("(").append((String)ipValList.get(ipAsnList.indexOf(sourceKeyword))).append(")").toString());
		
		/*
		 * Add the IP Destination address.
		 * Do not add this if it is set to "any".
		 */
		if (ipAsnList.contains(destKeyword) && 
			!destKeyword.equals("any"))
			descr = appendOption(descr, new StringBuffer("ip-da").append("(").append((String)ipValList.get(ipAsnList.indexOf(destKeyword))).append(")").toString());

        /*
         * Add the source port information, if any.  
         */
		if (tcpSourcePorts != null && tcpSourcePorts.size() > 0)
		{
			// If both the TCP and UDP source lists are non-empty, "src-port" is added twice,
			// because appendOption does not remove duplicates.
			descr = appendOption(descr, "src-port");
		}
		if (udpSourcePorts != null && udpSourcePorts.size() > 0)
		{
			descr = appendOption(descr, "src-port");
		}

		/*
         * Add the destination port information, if any.  
         */
		if (tcpDestPorts != null && tcpDestPorts.size() > 0)
		{
			descr = appendOption(descr, "dest-port");
		}
		if (udpDestPorts != null && udpDestPorts.size() > 0)
		{
			descr = appendOption(descr, "dest-port");
		}

		return descr;
	}

	/**
	 * A string representation of the Access Rule entry.
	 * 
	 * @return
	 *            A string representation of the Access Rule entry.
	 */
	public String toString()
	{
		// Every field is written with a leading space, so a non-empty result starts with a space.
		String all = "";

		if (action != null)
			all = new StringBuffer(all).append(" ").append(action).toString();

		if (protocol != null)
			all = new StringBuffer(all).append(" ").append(protocol).toString();

        /*
         * Add the source address, if any.  For "any" only the keyword is added;
         * for "host" the keyword is followed by the address; otherwise the
         * address is followed by the wildcard bits.
         */
        if (sourceKeyword != null)
        {
			// The "host" and "any" forms match toPathString; a mask keyword adds ", wildcard bits"
			// followed by the mask.
			if (sourceKeyword.equals("host"))
			{
				all = new StringBuffer(all).append(" ").append(sourceKeyword).toString();
				if (sourceAddress != null)
					all = new StringBuffer(all).append(" ").append(sourceAddress).toString();
       		}
			else if (sourceKeyword.equals("any"))
			{
				all = new StringBuffer(all).append(" ").append(sourceKeyword).toString();
			}
			else
			{
				if (sourceAddress != null)
					all = new StringBuffer(all).append(" ").append(sourceAddress).toString();
       			all = new StringBuffer(all).append(", wildcard bits ").append(sourceKeyword).toString();
			}
        }

        /*
         * Add the source port information, if any.  This is protocol specific.
         */
		if (protocol.equals("tcp"))
		{
			// A null protocol throws here, so the protocol must be set before calling this.
			if (tcpSourcePorts != null)
			{
				String ts;
				tcpSourcePorts.trimToSize();
				for (int i=0; i<tcpSourcePorts.size(); i++)
				{
					ts = (String)tcpSourcePorts.get(i);
					
					all = new StringBuffer(all).append(" ").append(ts).toString();
				}
			}
		}
		else if (protocol.equals("udp"))
		{
			if (udpSourcePorts != null)
			{
				String ts;
				udpSourcePorts.trimToSize();
				for (int i=0; i<udpSourcePorts.size(); i++)
				{
					ts = (String)udpSourcePorts.get(i);
					
					all = new StringBuffer(all).append(" ").append(ts).toString();
				}
			}
		}

        /*
         * Add the destination address, if any.  For "any" only the keyword is
         * added; for "host" the keyword is followed by the address; otherwise
         * the address is followed by the wildcard bits.
         */
        if (destKeyword != null)
        {
			if (destKeyword.equals("host"))
			{
				all = new StringBuffer(all).append(" ").append(destKeyword).toString();
				if (destAddress != null)
					all = new StringBuffer(all).append(" ").append(destAddress).toString();
       		}
			else if (destKeyword.equals("any"))
			{
				all = new StringBuffer(all).append(" ").append(destKeyword).toString();
			}
			else
			{
				if (destAddress != null)
					all = new StringBuffer(all).append(" ").append(destAddress).toString();
       			all = new StringBuffer(all).append(", wildcard bits ").append(destKeyword).toString();
			}
        }

        /*
         * Add the destination port information, if any.  This is protocol specific.
         */
		if (protocol.equals("tcp"))
		{
			if (tcpDestPorts != null)
			{
				String ts;
				tcpDestPorts.trimToSize();
				for (int i=0; i<tcpDestPorts.size(); i++)
				{
					ts = (String)tcpDestPorts.get(i);
					
					all = new StringBuffer(all).append(" ").append(ts).toString();
				}
			}
		}
		else if (protocol.equals("udp"))
		{
			if (udpDestPorts != null)
			{
				String ts;
				udpDestPorts.trimToSize();
				for (int i=0; i<udpDestPorts.size(); i++)
				{
					ts = (String)udpDestPorts.get(i);
					
					all = new StringBuffer(all).append(" ").append(ts).toString();
				}
			}
		}

        /*
         * Add the igmp specific information, if any.  This is protocol specific.
         */
		if (protocol.equals("igmp"))
		{
			if (igmpTypes != null)
			{
				String ts;
				igmpTypes.trimToSize();
				for (int i=0; i<igmpTypes.size(); i++)
				{
					ts = (String)igmpTypes.get(i);
					
					all = new StringBuffer(all).append(" ").append(ts).toString();
				}
			}
		}

        /*
         * Add the icmp specific information, if any.  This is protocol specific.
         */
		if (protocol.equals("icmp"))
		{
			if (icmpTypes != null)
			{
				String ts;
				icmpTypes.trimToSize();
				for (int i=0; i<icmpTypes.size(); i++)
				{
					ts = (String)icmpTypes.get(i);
					
					all = new StringBuffer(all).append(" ").append(ts).toString();
				}
			}
		}		

        /*
         * Add the tcpFlags information, if any.  This is protocol specific.
         */
		if (protocol.equals("tcp"))
		{
			if (tcpFlags != null)
			{
				String ts;
				tcpFlags.trimToSize();
				for (int i=0; i<tcpFlags.size(); i++)
				{
					ts = (String)tcpFlags.get(i);
					
					all = new StringBuffer(all).append(" ").append(ts).toString();
				}
			}
		}  

        /*
         * Add the QoS (precedence, tos, dscp) fields, if any.
         */
        if (precedence != null && !precedence.equals("none"))
        {
        	all = new StringBuffer(all).append(" ").append("precedence").toString();
        	all = new StringBuffer(all).append(" ").append(precedence).toString();
        }		

        if (tos != null && !tos.equals("none"))
        {
        	all = new StringBuffer(all).append(" ").append("tos").toString();
        	all = new StringBuffer(all).append(" ").append(tos).toString();
        }		

        if (dscp != null && !dscp.equals("none"))
        {
        	all = new StringBuffer(all).append(" ").append("dscp").toString();
        	all = new StringBuffer(all).append(" ").append(dscp).toString();
        }
        
        /*
         * Add the log field, if any.
         */
        if (log != null && !log.equals(""))
           all = new StringBuffer(all).append(" ").append(log).toString();

        
        return all;
	}	
}
