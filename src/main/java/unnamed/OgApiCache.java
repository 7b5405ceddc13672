package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

// OgApiCache caches API results per device. Each kind of lookup reads
// from the device only once; later lookups are answered from the cache.
class OgApiCache {
	private HashSet seenKeys;

	private HashMap cache;

	OgApiCache() {
		seenKeys = new HashSet();
		cache = new HashMap();
	}

	// lookupApiValue() looks up an API result tagged with an
	// interface index. If it is not found in the cache,
	// then invokes an API against the device for its value
	// and populate the cache.
	// @param device - the device whose API result to lookup
	// @param intfIdx - ordinal index of the interface where
	//                the data is provided.
	// @param intf - list of interfaces retrieved from the device.
	//             This is provided here only if caller already have it.
	public synchronized String lookupApiValue(Device device, int intfIdx,
	    String[] intf) {
		String value = null;
		String host = device.getSwitchId();
		String key = new StringBuffer("OGAPI|").append(host).append("|").toString();

		if (!seenKeys.contains(key)) {
			seenKeys.add(key); // mark key as 'seen'

			String intfList[] = intf;
			if (intfList == null) {
				// Throws NullPointerException if the device has no status panel.
				intfList = device.getCli().getPortNameArray(device.getSwitchId());
			}
			if ((intfList == null) || (intfList.length == 0)) {
				return value;
			}

			cache.put(key, intfList); // cache the result
		}

		String intfList[] = (String[]) cache.get(key);
		// A negative intfIdx is not checked and would throw ArrayIndexOutOfBoundsException.
		if ((intfList != null) && (intfIdx < intfList.length)) {
			value = intfList[intfIdx];
		}

		return value;
	}

	// Lookup an longreach interface's applied rate tagged with an
	// interface index. If it is not found in the cache,
	// then invokes an API against the device for its value
	// and populate the cache.
	//
	// @param device - the device whose API result to look
	// @param intf - interface index in string
	// @param applied - list of rates applied to interfaces.
	//            This is provided here only if caller already have it.
	public synchronized String lookupSpeedApplied(Device device, String intf,
	    String[] applied) {
		String result = null;
		String host = device.getSwitchId();
		String key = new StringBuffer("OGAPSA|").append(host).append("|")
		    .toString();

		if (!seenKeys.contains(key)) {
			seenKeys.add(key);
			String subKey = null;
			CliDevice cli = device.getCli();
			String app[] = applied;
			if (app == null) {
				app = (cli != null) ? cli.getActualSpeed(host) : null;
			}
			if ((app == null) || (app.length == 0)) {
				return result;
			}

			// Entry i of the applied-rate list is paired with the i-th long-reach interface, not
			// with the i-th interface overall.
			for (int i = 0; i < app.length; i++) {
				// Throws NullPointerException if an entry is null.
				if (app[i].trim().equalsIgnoreCase("NA")
				    || app[i].trim().equalsIgnoreCase("0")) {
					continue; // skip interfaces without an applied rate
				}

				String intfIdx = lookupLongReachInterface(device, i, null);
				if (intfIdx != null) {
					// The sub key appends the interface name, for example
					// "OGAPSA|h|LongReachEthernet0/1", so callers must pass that same name as
					// intf.
					subKey = new StringBuffer(key).append(intfIdx).toString();
					cache.put(subKey, app[i]);
				}
			}
		}

		// A null intf returns null, though the cache is still filled on the first call.
		if (intf != null) {
			String subKey = new StringBuffer(key).append(intf).toString();
			result = (String) cache.get(subKey);
		}

		return result;
	}

	// Lookup an longreach interface's VLAN prefix tagged with an
	// interface index. If it is not found in the cache,
	// then invokes an API against the device for its value
	// and populate the cache.
	//
	// @return formatted VLAN prefix in this way - "DsX/UsY"
	public synchronized String lookupVlanPrefix(Device device, String intf,
	    String[] dsr, String[] usr, String[] lnk) {
		String result = null;
		String host = device.getSwitchId();
		String key = new StringBuffer("OGAVPR|").append(host).append("|")
		    .toString();

		if (!seenKeys.contains(key)) {
			seenKeys.add(key);
			String subKey = null;
			CliDevice cli = device.getCli();

			String dsRate[] = dsr;
			String usRate[] = usr;
			String linkStus[] = lnk;
			if (dsRate == null) {
				dsRate = (cli != null) ? cli.getAdminDsrRate(host) : null;
			}
			if (usRate == null) {
				usRate = (cli != null) ? cli.getAdminUsRate(host) : null;
			}
			if (linkStus == null) {
				linkStus = (cli != null) ? cli.getLinkStatus(host) : null;
			}
			if ((dsRate == null) || (usRate == null) || (linkStus == null)
			    || (dsRate.length == 0) || (usRate.length == 0)
			    || (linkStus.length == 0)) {
				return result;
			}
			// All three lists must have the same length so that index i means the same port in
			// each.
			if ((dsRate.length != usRate.length)
			    || (usRate.length != linkStus.length)) {
				return result;
			}

			for (int i = 0; i < linkStus.length; i++) {
				if (!linkStus[i].trim().equalsIgnoreCase("UP")) {
					continue; // only ports whose link is up
				}

				String intfIdx = lookupLongReachInterface(device, i, null);
				if (intfIdx != null) {
					subKey = new StringBuffer(key).append(intfIdx).toString();
					// Example: ds "15" and us "5" produce "Ds15/Us5".
					cache.put(subKey, new StringBuffer("Ds").append(dsRate[i])
					    .append("/").append("Us").append(usRate[i]).toString());
				}
			}
		}

		// Unlike lookupSpeedApplied, a null intf is appended as "null" and yields a cache miss
		// rather than being checked.
		return (String) cache.get(new StringBuffer(key).append(intf).toString());
	}

	// lookupLongReachInterface() looks up an longreachethernet tagged with
	// an interface index. If it is not found in the cache,
	// then invokes an API against the device for its value
	// and populate the cache.
	// @param device - the device whose API result to lookup
	// @param intfIdx - interface index to look for
	// @param intfList - list of interfaces fetched from the device.
	//             This is provided here only if caller already have it.
	public synchronized String lookupLongReachInterface(Device device,
	    int intfIdx, String[] intfList) {
		String value = null;
		String host = device.getSwitchId();
		String key = new StringBuffer("OGAVPI|").append(host).append("|")
		    .toString();

		if (!seenKeys.contains(key)) {
			seenKeys.add(key); // mark key as 'seen'

			String interfaces[] = intfList;
			if (interfaces == null) {
				// Throws NullPointerException if the device has no status panel.
				interfaces = device.getCli().getPortNameArray(device.getSwitchId());
			}
			if ((interfaces == null) || (interfaces.length == 0)) {
				return value;
			}

			ArrayList list = new ArrayList();
			for (int i = 0; i < interfaces.length; i++) {
				// The prefix test ignores case; the filtered list keeps the device's order and is
				// indexed by intfIdx.
				if (interfaces[i].toLowerCase().startsWith("longreachethernet")) {
					list.add(interfaces[i]);
				}
			}

			String[] ogInterfaces = new String[list.size()];
			ogInterfaces = (String[]) list.toArray(new String[0]);

			cache.put(key, ogInterfaces); // cache the result
		}

		String ogInterfaces[] = (String[]) cache.get(key);
		if ((ogInterfaces != null) && (intfIdx < ogInterfaces.length)) {
			value = ogInterfaces[intfIdx];
		}

		return value;
	}

}
