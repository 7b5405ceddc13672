package unnamed;

import java.util.HashMap;

public final class LinkCache extends CachedValue {
	private boolean enabled = true;
	public HashMap entries = new HashMap();
	OgApiCache resolver = new OgApiCache();

	private static Logger log = Logger.forLevel(1);

	public LinkRecord get(LinkEndpoint endpoint) {
		// The lookup uses buildKey, so the endpoint's remote id and raw name must not be null.
		return (LinkRecord)entries.get( buildKey(endpoint) );
	}

	public boolean isEnabled() {
		return enabled;
	}
	// ==========================================================================
	// Static Methods
	// ==========================================================================
	/**
	* Generates a hash maps key for the link described by the given record.
	*/
	public static synchronized  String buildKey(LinkEndpoint record)  {
		String part1 = null, part1Port = null;
		String part2 = null, part2Port = null;
		// order both ends so the key does not depend on link direction
		if (record.localDeviceName.compareTo(record.remoteDeviceName ) > 0) {
			part1 = record.remoteDeviceName;
			part2 = record.localDeviceName;
			part1Port = record.remotePortName;
			part2Port = record.localPortName;
		} else {
			part1 = record.localDeviceName;
			part2 = record.remoteDeviceName;
			part1Port = record.localPortName;
			part2Port = record.remotePortName;
		}
		// Fields are joined with '|', e.g. "a|p1|b|p2"; fields that themselves contain '|' could
		// give equal keys.
		return new StringBuffer().append(part1).append('|').append(part1Port).append('|').append(part2).append('|').append(part2Port).toString();
	}

	void disable() {
		enabled = false;
	}

}
