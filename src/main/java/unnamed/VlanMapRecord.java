/*
 * Holds a VLAN map's name and its list of entries, together with the VlanMapsPage given at
 * construction.
 */
package unnamed;

import java.util.List;

class VlanMapRecord
{ 
        private final VlanMapsPage manager;

	VlanMapRecord(VlanMapsPage manager)
	{
		this.manager = manager;
	}

	String name;

	List entries;
}
