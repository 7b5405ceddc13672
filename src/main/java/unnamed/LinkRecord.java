/*
 * Holds both ends of one link (port names, types, devices) and fills in display names through the
 * resolver. resolveNames covers ordinary ports, while resolveVdslNames covers only a
 * LongReachEthernet end on a device with the is_vdsl_switch feature. getLocalName and
 * getRemoteName return null until one of these sets a value.
 */
package unnamed;

public class LinkRecord {
	String localResolvedName;
	String localPortName;
	String localType;
	String remoteResolvedName;
	String remotePortName;
	String remoteType;
	Device localDevice = null;
	Device remoteDevice = null;
		
	/**
	 * Returns with nothing set if either device is null or unsupported, either port name is null,
	 * or either port name starts with longreachethernet in any case, so LRE links are left to
	 * resolveVdslNames.
	 */
	void resolveNames(OgApiCache resolver) {
		// never try to lookup LRE ports
		if (localDevice == null || remoteDevice == null
				|| localDevice.isSupportedType() == false || remoteDevice.isSupportedType() == false) 
			return;
		if (localPortName == null || remotePortName == null)
			return;
		if(localPortName.toLowerCase().startsWith("longreachethernet") || remotePortName.toLowerCase().startsWith("longreachethernet")) 
			return;
		localResolvedName = resolver.lookupSpeedApplied(localDevice, localPortName, null); 
		remoteResolvedName = resolver.lookupSpeedApplied(remoteDevice, remotePortName, null); 
	}

	/**
	 * If both devices qualify, the local one is picked; then only that end is named, and only when
	 * its port is LongReachEthernet.
	 */
	void resolveVdslNames(OgApiCache resolver) {
		Device vdsl = null;
		
		// which end of link is LRE?
		if(localDevice == null || localDevice.isSupportedType() == false || localDevice.hasFeature("is_vdsl_switch") == false) {
			if(remoteDevice == null || remoteDevice.isSupportedType() == false || remoteDevice.hasFeature("is_vdsl_switch") == false) 
				return;
			else
				vdsl = remoteDevice;
		}  else {
			vdsl = localDevice;
		}

		// only report name on the LRE-end of the link
		if(vdsl == null)
			return;
		if(vdsl == localDevice && localPortName.toLowerCase().startsWith("longreachethernet")) {
			localResolvedName = resolver.lookupVlanPrefix(vdsl, localPortName, null, null, null); 
		} else if(vdsl == remoteDevice && remotePortName.toLowerCase().startsWith("longreachethernet")) {
			remoteResolvedName = resolver.lookupVlanPrefix(vdsl, remotePortName, null, null, null); 
		}
	}

	public String getLocalName() {
		return localResolvedName;
	}

	public String getRemoteName() {
		return remoteResolvedName;
	}
}
