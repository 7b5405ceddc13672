/*
 * Holds a port's duplex, speed and VLAN id list as public fields.
 */
package unnamed;

import java.util.ArrayList;

public class PortStatus {

	public String duplex;
	public String speed;
	public ArrayList vlanIds;

	/**
	 * vlanIds must be non-null here, because toString calls it directly.
	 */
	public String toString() {
		return new StringBuffer("Duplex: ").append(duplex).
				append(" Speed: ").append(speed).
				append(" VlanIds: ").append(vlanIds.toString()).toString();
	}

}
