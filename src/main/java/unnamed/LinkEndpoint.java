/*
 * Holds what is known about both ends of one link as package-visible string fields plus the two
 * resolved devices, which code in the package assigns directly. Its getters turn null strings into
 * "", so display code needs no null checks. The predicates classify the link by port state,
 * address validity, link type and whether it joins two distinct devices. The marked and
 * highlighted flags are separate state set only through their setters.
 */
package unnamed;

public class LinkEndpoint implements StringMatcher {
	String localPortId ;
	String localPortName ;
	String localAddress ;
	String localMacAddress;
	String remoteMacAddress;
	/**
	 * LinkCache.buildKey compares localDeviceName with remoteDeviceName, so both must be non-null
	 * before an endpoint is used as a cache key.
	 */
	String localDeviceName ;
	String localType;
	String remoteType;
	String remotePortName ;
	String remoteAddress ;
	String emptyString = new String("");
	String remoteDeviceName;
	String remoteTypeRaw;
	String portState ;
	/**
	 * Either device may stay null; isInterDeviceLink and toString check for that before using
	 * them.
	 */
	Device localDevice = null;
	Device remoteDevice = null;
	private boolean highlighted = false;
	private boolean marked = false;


	/**
	 * Returns "" for a null name; the device getters, by contrast, return null unchanged.
	 */
	public String getLocalPortName() {
		if (localPortName==null)
		return "";
		else
		return localPortName;
	}

	public String getLocalAddress() {
		if (localAddress==null) return "";
		else
		return localAddress;
	}

	public Device getLocalDevice() {
		return localDevice;
	}

	public String getPortState() {
		if (portState==null) return "";
		else
		return portState;
	}

	public String getRemotePortName() {
		if (remotePortName==null) return "";
		else
		return remotePortName;
	}

	public String getRemoteAddress() {
		if (remoteAddress==null) return "";
		else
		return remoteAddress;
	}
	
	public Device getRemoteDevice() {
		return remoteDevice;
	}

	public boolean isForwarding() {
		if (portState==null) return false;
		// Returns false for "FWD" and true for every other non-null state, including the empty
		// string.
		if (portState.equalsIgnoreCase("FWD")) return false;
		return true;
	}

	public boolean hasValidAddresses() {
		// A null at either end fails here, before any of the string comparisons below.
		if (localAddress==null || remoteAddress==null) 
			return false;
		// "NA", "" and "0" count as no address at either end.
		if (localAddress.compareTo("NA")==0 
		|| localAddress.compareTo("")==0 
		|| localAddress.compareTo("0")==0 
		|| remoteAddress.compareTo("NA")==0
		|| remoteAddress.compareTo("")==0
		|| remoteAddress.compareTo("0")==0)
			return false;
		return true;
	}

	public boolean isLongReach() {
		// The local type is compared with the raw remote type, not remoteType.
		if (localType==null || remoteTypeRaw==null) return false;
		if (localType.equalsIgnoreCase("LRE") && remoteTypeRaw.equalsIgnoreCase("LRE"))
		return true;
		return false;
	}
	
	public boolean isCrossDevice() {
		if (localType==null || remoteTypeRaw==null) return false;
		// Needs "CXR" at both ends, ignoring case: "cxr" with "CXR" gives true, while "CXR" with
		// "LRE" gives false.
		if (localType.equalsIgnoreCase("CXR") && remoteTypeRaw.equalsIgnoreCase("CXR"))
		return true;
		return false;
	}

	public boolean isMarked() {
		return marked;
	}
	
	public boolean isHighlighted() {
		return highlighted;
	}

	/**
	 * Needs both devices, two distinct devices, and a known remote port name.
	 */
	public boolean isInterDeviceLink() {
		if ( localDevice == null || remoteDevice == null) 
			return false;
		// Uses Device.equals, so a link that loops back to its own device does not count as an
		// inter-device link.
		if(localDevice.equals(remoteDevice)) 
			return false; 
		else if (remotePortName == null) 
			return false;
		else 
			return true;
	}
	
	public void setMarked(boolean isMarked) {
		marked = isMarked;
	}
	
	public void setHighlighted(boolean isHighlighted) {
		highlighted = isHighlighted;
	}

	/**
	 * Never matches any search text.
	 */
	public boolean matches(String searchText) {
		return false;
	}
	
	/**
	 * Null fields print as "null"; a missing device prints as "(null)".
	 */
	public String toString() {
		// Local and remote parts are built alike, e.g. "[sw1 / p1, a1, CXR]   [sw2  p2, a2, CXR]
		// FWD"; only the local part uses " / " between device and port.
		StringBuffer sb = new StringBuffer();
		if(localDevice != null) {
			sb.append(new StringBuffer("[").append(localDevice.getName()).append(" / ").append(localPortName).toString()); 
		} else {
			sb.append(new StringBuffer("[(null) / ").append(localPortName).toString());
		}
		sb.append(new StringBuffer(", ").append(localAddress).append(", ").append(localType).append("]   ").toString());
		if(remoteDevice != null) {
			sb.append(new StringBuffer("[").append(remoteDevice.getName()).append("  ").append(remotePortName).toString());
		} else {
			sb.append(new StringBuffer("[(null) ").append(remotePortName).toString());
		}
		sb.append(new StringBuffer(", ").append(remoteAddress).append(", ").append(remoteTypeRaw).append("] ").append(portState).toString());
		return sb.toString();
	}
}
