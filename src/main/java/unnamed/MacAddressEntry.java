/*
 * Holds one MAC address table row of address, VLAN and port strings, usable as an editable table
 * row through getCell and setCell by column index and as a MAC entry inside BridgeGroup with
 * clone, copyFrom, matches and describe. equals needs all three strings to match exactly, whereas
 * matches compares only the address.
 */
package unnamed;

public class MacAddressEntry implements ItemTableRow, Describable {
    String address;
    String vlan;
    String port;

    public MacAddressEntry(String address, String vlan, String port) {
        this.address = address;
        this.vlan = vlan;
        this.port = port;
    }

    public Object clone() {
        return new MacAddressEntry(address, vlan, port);
    }

    public void copyFrom(Copyable source) {
        if (source == null || !(source instanceof MacAddressEntry)) {
            // Null or any other type throws an Error rather than a checked exception.
            throw new Error("Can't copyFrom.");
        }

        MacAddressEntry sourceEntry = (MacAddressEntry) source;

        address = sourceEntry.address;
        vlan = sourceEntry.vlan;
        port = sourceEntry.port;
    }

    public boolean equals(Object candidate) {
        if (candidate == null || !(candidate instanceof MacAddressEntry)) {
            return false;
        }

        MacAddressEntry candidateAddress = (MacAddressEntry) candidate;

        if (!(candidateAddress.address.equals(address)) ||
            !(candidateAddress.vlan.equals(vlan)) ||
            !(candidateAddress.port.equals(port))) {
            return false;
        }

        return true;
    }

    /**
     * Columns 0, 1 and 2 map to address, VLAN and port; any other index yields null.
     */
    public Object getCell(int col) {
        if (col == 0) {
            return address;
        } else if (col == 1) {
            return vlan;
        } else if (col == 2) {
            return port;
        } else {
            return null;
        }
    }

    public String describe() {
        // Example: address aa, VLAN 10 and port 1 give "aa 10 1" followed by a newline.
        return new String(address + " " + vlan + " " + port + '\n');
    }

    public String getVlan() {
        return vlan;
    }

    public String getAddress() {
        return address;
    }

    public String getPort() {
        return port;
    }

    public boolean matches(Copyable candidate) {
        if (candidate == null || !(candidate instanceof MacAddressEntry)) {
            return false;
        }

        return (address.equals(((MacAddressEntry) candidate).address));
    }

    public boolean isEmpty() {
        return true;
    }

    /**
     * Uses the same column order as getCell; indexes outside 0 to 2 change nothing, and a value
     * that is not a String throws ClassCastException.
     */
    public void setCell(int col, Object value) {
        if (col == 0) {
            address = (String) value;
        }

        if (col == 1) {
            vlan = (String) value;
        }

        if (col == 2) {
            port = (String) value;
        }
    }

    public String toString() {
        return address;
    }
}
